/*
 * Stand-in for the vendor SDK's friend-chain permission answer (the SDK can't be had here): whether
 * the signed-in user has connected the platform.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

public class ChainPermissionResponse {
    public GSDKError gsdkError;
    public int authType;
    public boolean hasPermission;
}

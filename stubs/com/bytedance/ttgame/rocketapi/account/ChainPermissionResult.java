/*
 * Stand-in for the vendor SDK's friend-chain permission answer (the SDK can't be had here).
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class ChainPermissionResult {
    public GSDKError gsdkError;
    public int authType;
    public boolean hasPermission;
}

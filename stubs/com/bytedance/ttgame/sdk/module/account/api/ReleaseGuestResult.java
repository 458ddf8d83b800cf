/*
 * Stand-in for the vendor SDK's guest-release answer (the SDK can't be had here): the guest account
 * that is, or would be, released.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

public class ReleaseGuestResult {
    public GSDKError gsdkError;
    public long userId;
}

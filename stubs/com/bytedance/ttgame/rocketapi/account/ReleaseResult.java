/*
 * Stand-in for the vendor SDK's guest-release answer (the SDK can't be had here).
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class ReleaseResult {
    public GSDKError gsdkError;
    public long userId;
}

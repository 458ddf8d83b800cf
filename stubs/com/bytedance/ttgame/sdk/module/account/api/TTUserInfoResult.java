/*
 * Stand-in for the vendor SDK's login result (the SDK can't be had here): the user and the outcome.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

public class TTUserInfoResult {
    public TTUserInfo data;
    public GSDKError gsdkError;
}

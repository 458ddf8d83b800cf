/*
 * Stand-in for the vendor SDK's cookie-switch answer (the SDK can't be had here).
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class CookieResult {
    public boolean status;
    public GSDKError gsdkError;

    public CookieResult(boolean status, GSDKError gsdkError) {
        this.status = status;
        this.gsdkError = gsdkError;
    }
}

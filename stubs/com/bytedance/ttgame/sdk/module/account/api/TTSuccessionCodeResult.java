/*
 * Stand-in for the vendor SDK's succession-code answer (the SDK can't be had here).
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

public class TTSuccessionCodeResult {
    public GSDKError gsdkError;
    public String successionCode;
}

/*
 * Stand-in for the vendor SDK's succession-code answer (the SDK can't be had here).
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class SuccessionCodeResult {
    public GSDKError gsdkError;
    public String successionCode;
}

/*
 * Stand-in for the vendor SDK's age-gate answer (the SDK can't be had here).
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class AgeGateResult {
    private final GSDKError gsdkError;
    private final boolean isLimit;

    public AgeGateResult(GSDKError gsdkError, boolean isLimit) {
        this.gsdkError = gsdkError;
        this.isLimit = isLimit;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }
}

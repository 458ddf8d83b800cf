/*
 * Stand-in for the vendor SDK's account-code answer (the SDK can't be had here).
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

public class TTAccountCodeResult {
    public GSDKError gsdkError;
    public String accountCode;
}

/*
 * Stand-in for the vendor SDK's age-gate screen callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.sdk.module.account.api;

public interface IAgeGateCallback {
    void onResult(boolean isPass);
}

/*
 * Stand-in for the vendor SDK's age-gate screen callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IAgeGateCallback {
    void onResult(boolean isPass);
}

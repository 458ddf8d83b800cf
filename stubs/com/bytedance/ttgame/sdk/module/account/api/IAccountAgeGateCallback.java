/*
 * Stand-in for the vendor SDK's age-gate query callback (the SDK can't be had here): whether the
 * age gate limits the user.
 */
package com.bytedance.ttgame.sdk.module.account.api;

public interface IAccountAgeGateCallback {
    void onSuccess(boolean isLimit);
}

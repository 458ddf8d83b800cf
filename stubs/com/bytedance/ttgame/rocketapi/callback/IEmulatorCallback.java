/*
 * Stand-in for the vendor SDK's emulator-check callback (the SDK can't be had here): whether the
 * device is an emulator, and the rule that matched.
 */
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

public interface IEmulatorCallback<T> {
    void onSuccess(T result, String type);

    void onFailed(GSDKError error);
}

/*
 * Stand-in for the vendor SDK's start-up callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

public interface InitCallback {
    void onSuccess(InitResult result);

    void onFailed(GSDKError error);
}

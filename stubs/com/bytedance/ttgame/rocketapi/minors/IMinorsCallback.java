/*
 * Stand-in for the vendor SDK's minor-limit callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.rocketapi.minors;

import com.bytedance.ttgame.base.GSDKError;

public interface IMinorsCallback {
    void onSuccess(String msg);

    void onFailed(GSDKError error);
}

/*
 * Stand-in for the vendor SDK's translate result callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.translate.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public interface TranslateCallback {
    void onSuccess(List<TranslateModel> results);

    void onFail(GSDKError error);
}

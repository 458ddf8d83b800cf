/*
 * Stand-in for the vendor SDK's callback of the need-translate check (the SDK can't be had here):
 * one flag per text, in the order given.
 */
package com.bytedance.ttgame.module.translate.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public interface DetectTranslateCallback {
    void onSuccess(List<Boolean> needTranslate);

    void onFail(GSDKError error);
}

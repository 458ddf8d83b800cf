/*
 * Stand-in for the vendor SDK's callback of an IM request (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;

public interface IMRequestListener<T> {
    void onSuccess(T result);

    void onFailure(IMErrorInfo error);
}

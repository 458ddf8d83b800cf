/*
 * Stand-in for the vendor SDK's payment callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.rocketapi.pay;

public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}

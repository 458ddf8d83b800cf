/*
 * Stand-in for the vendor SDK's account callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}

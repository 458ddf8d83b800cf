/*
 * Stand-in for the vendor SDK's switch-account callback (the SDK can't be had here): onLogout is
 * for a switch that leaves nobody signed in.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface ISwitchCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);

    void onLogout(T result);
}

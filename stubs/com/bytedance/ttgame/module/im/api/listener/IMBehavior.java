/*
 * Stand-in for the vendor SDK's IM session callback (the SDK can't be had here): the outcome of a
 * login, with a code when it failed, and the lapse of the login token.
 */
package com.bytedance.ttgame.module.im.api.listener;

public interface IMBehavior {
    void onTokenInvalid();

    void onLogin(boolean isSuccess, long code);
}

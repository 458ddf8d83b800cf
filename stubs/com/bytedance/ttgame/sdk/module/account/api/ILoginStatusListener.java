/*
 * Stand-in for the vendor SDK's login listener (the SDK can't be had here): told of every
 * login-status event.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.content.Context;

public interface ILoginStatusListener {
    void onLogin(Context context, TTUserInfoResult result);
}

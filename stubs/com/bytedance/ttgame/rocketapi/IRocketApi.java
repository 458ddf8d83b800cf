/*
 * Stand-in for the vendor SDK's general API component (the SDK can't be had here): version,
 * Facebook auto-logging switch, analytics events and the friend-chain view.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;

import org.json.JSONObject;

public interface IRocketApi extends IModuleApi {
    String getGSDKVersion();

    void setupFacebookAutoEnabled(boolean enabled);

    void onEvent(String event, JSONObject params);

    void onLaunchEvent(Activity activity);

    void showFriendChainInfo(int channel, boolean show, ICallback<FriendChainInfoResult> callback);
}

/*
 * Passes AppsFlyer deep links from Rocket's IAppsFlyerService to an AFDeeplinkListener. onCreate
 * registers a callback that turns the link data map into a JSON string, caches it and forwards it
 * if a listener is set. setAFDeeplinkListener replays the cached string, so a listener registered
 * after the link arrived still receives it. The two fields are the state these paths share.
 */
package com.lannorio.rocketi18n;

import android.os.Bundle;

import com.bytedance.ttgame.module.appsflyer.api.AppsFlyerDeepLinkCallback;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.appsflyer.AFDeeplinkListener;
import com.lannorio.appsflyer.AppsFlyerAgent;

import java.util.Map;

import org.json.JSONObject;

public final class RocketI18NAppsflyerAgent extends AppsFlyerAgent {
    private final String TAG = "RocketI18NAppsflyerAgent";

    /**
     * Latest deep link as JSON text; it stays null until the first callback and each later
     * callback overwrites it.
     */
    private String deeplinkData = null;
    private AFDeeplinkListener listener = null;

    @Override
    public void onCreate(Bundle bundle) {
        Logger.i(TAG, "onCreate start");
        Rocket.getInstance().getComponent(IAppsFlyerService.class).setAFDeepLinkDataCallback(new AppsFlyerDeepLinkCallback() {
            @Override
            public void onAppsFlyerDeepLinking(Map<String, String> map) {
                // Each map entry becomes a string member, so {a=1} is cached as {"a":"1"}.
                JSONObject object = new JSONObject(map);
                deeplinkData = object.toString();
                if (listener != null) {
                    listener.onDeepLink(deeplinkData);
                }
            }
        });
    }

    @Override
    public void setAFDeeplinkListener(AFDeeplinkListener listener) {
        Logger.i(TAG, "setAFDeeplinkListener");
        this.listener = listener;
        // Delivers the cached link at once; setting a listener again replays the same link, and a
        // null listener simply stops delivery.
        if (listener != null && deeplinkData != null) {
            listener.onDeepLink(deeplinkData);
        }
    }
}

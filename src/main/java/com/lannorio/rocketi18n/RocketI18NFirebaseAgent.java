/*
 * Sends Firebase analytics events to Rocket's IFirebaseService after the base FirebaseAgent has
 * handled them, using the current Activity from ActivityManager. The service is looked up once and
 * cached in a static field shared by all instances. Each send method returns false without
 * forwarding when no Activity is available, and true once the call is made.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;

import com.bytedance.ttgame.module.firebase.api.IFirebaseService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.firebase.FirebaseAgent;
import com.lannorio.utils.Utils;

public class RocketI18NFirebaseAgent extends FirebaseAgent{
    private static IFirebaseService service = null;

    /**
     * The first call fetches the component from Rocket; later calls reuse the cached reference.
     */
    public static IFirebaseService getService(){
        if(service == null){
            service = Rocket.getInstance().getComponent(IFirebaseService.class);
        }
        return service;
    }

    @Override
    public boolean sendPayAnalyticsEvent(String eventName, float value, String currencyType){
        // The base handling runs before the Activity check, so it happens even when this method
        // returns false.
        super.sendPayAnalyticsEvent(eventName, value, currencyType);

        Activity activity = ActivityManager.getActivity();
        if(activity == null){
            Logger.e(Tag, "Error: activity is null!");
            return false;
        }

        getService().sendPayAnalyticsEvent(activity, eventName, value, currencyType);
        Logger.e(Tag, "sendPayAnalyticsEvent ok.");

        return true;
    }

    @Override
    public boolean sendAnalyticsEvent(String eventName, String params){
        super.sendAnalyticsEvent(eventName, params);

        Activity activity = ActivityManager.getActivity();
        if(activity == null){
            Logger.e(Tag, "Error: activity is null!");
            return false;
        }

        // The JSON params text is converted to a Bundle by Utils.jsonToBundle before it reaches
        // the service.
        getService().sendAnalyticsEvent(activity, eventName, Utils.jsonToBundle(params));
        Logger.d(Tag, "sendAnalyticsEvent ok.");
        return true;
    }
}

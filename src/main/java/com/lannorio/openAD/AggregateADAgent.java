/*
 * Picks the app's aggregate ad agent at startup from the aggregate_ad_agent_class resource, by
 * reflection, with DefaultAggregateADAgent as the fallback. Readiness and consent answer false
 * until a subclass says otherwise.
 */
package com.lannorio.openAD;

import android.app.Application;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListenerAdapter;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public class AggregateADAgent extends ActivityListenerAdapter implements ApplicationListener {
    private static AggregateADAgent instance = null;

    public AggregateADAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * An empty aggregate_ad_agent_class value, a missing class, a failing constructor, or a class
     * that is not an AggregateADAgent all leave instance null, and the default agent is created instead;
     * call once, before getInstance.
     */
    public static AggregateADAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.aggregate_ad_agent_class);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i("AggregateADAgent", "Create the AggregateADAgent:" + className);
                instance = (AggregateADAgent)clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("AggregateADAgent", "Create AggregateADAgent failed.", e);
        }
        if (instance == null) {
            Logger.i("AggregateADAgent", "Create default AggregateADAgent.");
            instance = new DefaultAggregateADAgent();
        }
        return instance;
    }

    public static AggregateADAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    /**
     * The requests below do nothing here; the configured subclass fills them in.
     */
    public void setAdListener(AggregateAdListener adListener) {
    }

    public void initSDK(AdInitListener adInitListener, String msg) {
    }

    public void loadAd(int videoType, String unitId, String msg) {
    }

    public boolean isAdReady(int videoType) {
        return false;
    }

    public void showAd(int videoType, String unitId) {
    }

    public void setHasUserConsent(boolean consent) {
    }

    public boolean getHasUserConsent() {
        return false;
    }

    public void setIsAgeRestrictedUser(boolean isAgeRestricted) {
    }

    public void setDoNotSell(boolean doNotSell) {
    }

    public void setDataProcessingOptions(String options, int country, int state) {
    }

    /**
     * Removes this agent from both listener registries, undoing the constructor's registration.
     */
    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }
}

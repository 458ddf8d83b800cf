/*
 * Chooses and holds the single analytics agent: createInstance stores the given Context, reads the
 * class named by analytics_agent_class, instantiates it by reflection, and substitutes
 * DefaultAnalyticsAgent when the name is empty or creation throws. Constructing any agent
 * registers it with OasisApplication and ActivityManager so it receives lifecycle callbacks. The
 * reports below only log here; a subclass sends them to its analytics service.
 */
package com.lannorio.analytics;

import android.app.Application;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListenerAdapter;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

import org.json.JSONObject;

public abstract class AnalyticsAgent extends ActivityListenerAdapter implements ApplicationListener {
    /**
     * Shared by all subclasses; assigned in createInstance before the agent is constructed.
     */
    protected static Context context;
    private static AnalyticsAgent instance = null;

    public AnalyticsAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public static AnalyticsAgent createInstance(Context ctx) {
        assert (instance == null);
        context = ctx;

        try {
            String className = context.getString(R.string.analytics_agent_class);
            Logger.i("AnalyticsAgent", "Start to create the AnalyticsAgent: " + className);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i("AnalyticsAgent", "Create the AnalyticsAgent: " + className);
                instance = (AnalyticsAgent) clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("AnalyticsAgent", "Create AnalyticsAgent failed.", e);
        }

        if (instance == null) {
            Logger.i("AnalyticsAgent", "Create default AnalyticsAgent.");
            instance = new DefaultAnalyticsAgent();
        }
        return instance;
    }

    public static AnalyticsAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * params is a JSON object: {"event":"name","params":{...}}.
     */
    public void reportEvent(String params) {
        Logger.i("AnalyticsAgent", "reportEvent: " + params);
    }

    /**
     * Only logs: a subclass calls this first and then sends the event itself.
     */
    public void reportEvent(String eventName, JSONObject msgParams) {
        Logger.i("AnalyticsAgent", "reportEvent: " + eventName + " " + msgParams);
    }

    public void reportLoginRole(String msg) {
    }

    public void reportCreateRole(String msg) {
    }

    public void reportEnterZone(String msg) {
    }

    public void reportRoleLevelUp(String msg) {
    }

    public void reportLogoutRole(String msg) {
    }

    public void onLaunchEvent() {
    }

    public void customizeLaunchEvent(String msg) {
    }

    /**
     * Without an analytics service there is nothing to check with, so the listener is not called.
     */
    public void isEmulator(EmulatorListener listener) {
    }

    public void openDebug() {
    }

    public void closeDebug() {
    }

    public boolean getDebugStatus() {
        return false;
    }

    /****************APPLICATION&ACTIVITY LIFECYCLE**********************/
    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onApplicationCreate(Application app) {
    }

    @Override
    public void onTerminate(Application app) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onLowMemory(Application app) {
    }
}

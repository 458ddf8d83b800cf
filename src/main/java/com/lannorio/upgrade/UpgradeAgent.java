/*
 * Picks the app's upgrade agent at startup from the upgrade_agent_class resource, by reflection,
 * with DefaultUpgradeAgent as the fallback.
 */
package com.lannorio.upgrade;

import android.app.Application;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListenerAdapter;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public class UpgradeAgent extends ActivityListenerAdapter implements ApplicationListener {
    private static UpgradeAgent instance = null;

    public UpgradeAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * An empty upgrade_agent_class value, a missing class, a failing constructor, or a class
     * that is not an UpgradeAgent all leave instance null, and the default agent is created instead;
     * call once, before getInstance.
     */
    public static UpgradeAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.upgrade_agent_class);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i("UpgradeAgent", "Create the UpgradeAgent:" + className);
                instance = (UpgradeAgent)clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("UpgradeAgent", "Create UpgradeAgent failed.", e);
        }
        if (instance == null) {
            Logger.i("UpgradeAgent", "Create default UpgradeAgent.");
            instance = new DefaultUpgradeAgent();
        }
        return instance;
    }

    public static UpgradeAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    /**
     * The requests below do nothing here; the configured subclass fills them in.
     */
    public void setUpgradeCallback(UpgradeListener listener) {
    }

    public void tryForceUpgrade() {
    }

    public void startForceUpgrade() {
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

/*
 * Picks the app's share agent at startup from the share_agent_class resource, by reflection, with
 * DefaultShareAgent as the fallback. It listens to the activity as well, because results of a share
 * handed to another app come back through onActivityResult.
 */
package com.lannorio.share;

import android.app.Application;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListenerAdapter;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public class ShareAgent extends ActivityListenerAdapter implements ApplicationListener {
    private static ShareAgent instance = null;

    public ShareAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * An empty share_agent_class value, a missing class, a failing constructor, or a class
     * that is not a ShareAgent all leave instance null, and the default agent is created instead;
     * call once, before getInstance.
     */
    public static ShareAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.share_agent_class);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i("ShareAgent", "Create the ShareAgent:" + className);
                instance = (ShareAgent)clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("ShareAgent", "Create ShareAgent failed.", e);
        }
        if (instance == null) {
            Logger.i("ShareAgent", "Create default ShareAgent.");
            instance = new DefaultShareAgent();
        }
        return instance;
    }

    public static ShareAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    /**
     * The requests below do nothing here; the configured subclass fills them in.
     */
    public void share(String param, ShareListener listener) {
    }

    public void shareWithPanel(String param, ShareListener listener) {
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

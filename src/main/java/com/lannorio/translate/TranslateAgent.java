/*
 * Picks the app's translate agent at startup from the translate_agent_class resource, by
 * reflection, with DefaultTranslateAgent as the fallback.
 */
package com.lannorio.translate;

import android.app.Application;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListenerAdapter;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public class TranslateAgent extends ActivityListenerAdapter implements ApplicationListener {
    private static TranslateAgent instance = null;

    public TranslateAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * An empty translate_agent_class value, a missing class, a failing constructor, or a class
     * that is not a TranslateAgent all leave instance null, and the default agent is created instead;
     * call once, before getInstance.
     */
    public static TranslateAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.translate_agent_class);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i("TranslateAgent", "Create the TranslateAgent:" + className);
                instance = (TranslateAgent)clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("TranslateAgent", "Create TranslateAgent failed.", e);
        }
        if (instance == null) {
            Logger.i("TranslateAgent", "Create default TranslateAgent.");
            instance = new DefaultTranslateAgent();
        }
        return instance;
    }

    public static TranslateAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    /**
     * The requests below do nothing here; the configured subclass fills them in.
     */
    public void setTranslateCallback(TranslateListener listener) {
    }

    public void doTranslate(String jsonArray) {
    }

    public void needTranslate(String jsonArray) {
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

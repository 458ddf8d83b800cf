/*
 * Creates and holds one process-wide agent that receives application and activity lifecycle
 * callbacks. createInstance reads a class name from a string resource, loads that class by
 * reflection and builds it with its no-argument constructor. If the name is empty or any step
 * fails, it falls back to DefaultAppsFlyerAgent and records the fallback. Every agent registers
 * itself with both listener registries when constructed, and the hooks here do nothing unless a
 * subclass overrides them. createInstance must run before getInstance.
 */
package com.lannorio.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class AppsFlyerAgent
        implements ApplicationListener, ActivityListener {

    /**
     * Set only by createInstance, which asserts it is still unset; getInstance asserts it has been
     * set.
     */
    private static AppsFlyerAgent instance;

    /**
     * Static, so it describes the shared instance rather than the receiver: isUseDefault gives the
     * same answer on any agent object.
     */
    private static boolean useDefault = false;

    public static AppsFlyerAgent createInstance(Context context) {
        assert instance == null;

        try {
            String agentClassName = context.getString(R.string.appsflyer_agent_class);
            // An empty resource value skips reflection entirely, so the default agent is used
            // without an error being logged.
            if (agentClassName.length() > 0) {
                final Class<?> clazz = Class.forName(agentClassName);
                Logger.i("AppsFlyerAgent", "Create the AppsFlyerAgent:" + agentClassName);
                // The loaded class needs an accessible no-argument constructor; if it is not an
                // AppsFlyerAgent, the cast throws and the catch below handles it.
                instance = (AppsFlyerAgent) clazz.newInstance();
            }
        } catch (Exception e) {
            // Any failure in the block, such as a missing resource, an unknown class, no usable
            // constructor or a failed cast, leaves instance null so the fallback below runs.
            Logger.e("AppsFlyerAgent", "Create AppsFlyerAgent failed.", e);
        }

        if (instance == null) {
            Logger.i("AppsFlyerAgent", "Create default AppsFlyerAgent.");
            instance = new DefaultAppsFlyerAgent();
            useDefault = true;
        }

        return instance;
    }

    public static AppsFlyerAgent getInstance() {
        assert instance != null;
        return instance;
    }

    /**
     * Registration happens in the base constructor, so every subclass, the default one included,
     * is wired to lifecycle events before its own constructor body runs.
     */
    public AppsFlyerAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Undoes the two registrations made in the constructor, in reverse order.
     */
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public void onApplicationCreate(Application app) {
    }

    public void onTerminate(Application app) {
    }

    public void onTrimMemory(Application app, int level) {
    }

    public void onLowMemory(Application app) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Returning false reports the key as not consumed; a subclass returns true to claim it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestart() {
    }

    public void onBackPressed() {
    }

    public void attachBaseContext(Context base) {
    }

    /**
     * The one hook every concrete agent must supply.
     */
    public abstract void setAFDeeplinkListener(AFDeeplinkListener listener);
}

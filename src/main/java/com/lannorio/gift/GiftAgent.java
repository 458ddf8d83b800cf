/*
 * Defines the gift-claiming agent for link gifts and CD key gifts and keeps one instance of it for
 * the process. createInstance loads the subclass named in a string resource by reflection and
 * falls back to DefaultGiftAgent when the name is empty or creation throws; getInstance returns
 * that object afterwards. Construction registers the agent with both listener registries and
 * finalize removes it, so subclasses override only the empty lifecycle hooks they need. No flag
 * records whether the fallback was used.
 */
package com.lannorio.gift;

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

public abstract class GiftAgent implements ApplicationListener, ActivityListener {
    private static GiftAgent instance = null;

    public static GiftAgent createInstance(Context context) {
        assert instance == null;
        try {
            String agentClassName = context.getString(R.string.gift_agent_class);
            if (agentClassName.length() > 0) {
                Class<?> cls = Class.forName(agentClassName);
                Logger.i("GiftAgent", "Create the GiftAgent:" + agentClassName);
                instance = (GiftAgent) cls.newInstance();
            }
        } catch (Exception e) {
            // Only Exception subclasses are caught here; an Error, such as one thrown while
            // initializing the class, propagates to the caller.
            Logger.e("GiftAgent", "Create notice agent failed.", e);
        }
        if (instance == null) {
            Logger.i("GiftAgent", "Create default GiftAgent.");
            instance = new DefaultGiftAgent();
        }
        return instance;
    }

    public static GiftAgent getInstance() {
        // Valid only after createInstance; with assertions disabled an early call returns null.
        assert instance != null;
        return instance;
    }

    public GiftAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Runs only if the garbage collector finalizes the object, and undoes the registration made in
     * the constructor.
     */
    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * Does nothing and never calls the listener in the base class; a subclass must override it to
     * produce any result.
     */
    public void getLinkGift(String uid, String url, GiftListener listener) {
    }

    public void getCDKeyGift(String roleId, String openId, String openKey, GiftListener listener) {
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaves key events unconsumed, so the activity handles them normally.
        return false;
    }
}

/*
 * Picks the app's single rating agent at startup from a class name in string resources, creating
 * it by reflection or falling back to DefaultRateAgent, and keeps it in a static field for
 * getInstance. Unlike the other agents this class is concrete and keeps no flag recording which
 * branch was taken. The constructor registers every agent with OasisApplication and
 * ActivityManager, and the rating, custom-view and lifecycle methods are empty hooks for a
 * subclass to fill in.
 */
package com.lannorio.rate;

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

public class RateAgent implements ApplicationListener, ActivityListener {
    private static RateAgent instance = null;

    public RateAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * An empty rate_agent_class value, a missing class, a failing constructor, or a class that is
     * not a RateAgent all leave instance null, and the default agent is created instead; call
     * once, before getInstance.
     */
    public static RateAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.rate_agent_class);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i("RateAgent", "Create the RateAgent:" + className);
                // The reflected constructor registers the new agent for application and activity
                // callbacks.
                instance = (RateAgent)clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("RateAgent", "Create RateAgent failed.", e);
        }
        if (instance == null) {
            Logger.i("RateAgent", "Create default RateAgent.");
            instance = new DefaultRateAgent();
        }
        return instance;
    }

    public static RateAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    /**
     * Static and empty, so calling it has no effect; a subclass cannot override a static method,
     * only hide it.
     */
    public static void initialize() {
    }

    public void showRatingView(String param, FeedbackListener listener) {
    }

    /**
     * The five customView methods do nothing here; a subclass may override any of them.
     */
    public void customViewShow() {

    }

    public void customViewDismiss() {

    }

    public void customViewPraise() {

    }

    public void customViewCancel() {

    }

    public void customViewFeedback() {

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
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}

/*
 * Holds one process-wide push agent, chosen at startup from a class name in the app's string
 * resources and built by reflection, or DefaultPushAgent when that name is empty or loading fails.
 * Every agent, reflected or default, registers itself with OasisApplication and ActivityManager in
 * its constructor, so it then receives the application and activity callbacks it overrides.
 * createInstance must run once before getInstance, which only returns the stored agent. The
 * local-notification methods and lifecycle hooks are empty here, so a subclass overrides just what
 * it supports, while setPushCallback must always be supplied.
 */
package com.lannorio.push;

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

public abstract class PushAgent implements ApplicationListener, ActivityListener {
    /**
     * Set by createInstance and shared by every caller of getInstance.
     */
    private static PushAgent instance = null;
    /**
     * Static, so it records which branch createInstance took; isUseDefault reads it from any
     * instance.
     */
    private static boolean useDefault = false;

    /**
     * Runs for both a reflected subclass and DefaultPushAgent, so each agent is registered for
     * callbacks as soon as it exists.
     */
    public PushAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * Example: an empty push_agent_class string skips reflection, leaving instance null, so the
     * default agent is built and useDefault becomes true. A class that cannot be found, has no
     * accessible no-argument constructor, or is not a PushAgent throws inside the try, is logged,
     * and also ends in the default.
     */
    public static PushAgent createInstance(Context context) {
        assert (instance == null);
        try {
            String className = context.getString(R.string.push_agent_class);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i("PushAgent", "Create the PushAgent:" + className);
                // newInstance calls the public no-argument constructor, which performs the
                // listener registration.
                instance = (PushAgent)clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("PushAgent", "Create push agent failed.", e);
        }
        if (instance == null) {
            Logger.i("PushAgent", "Create default PushAgent.");
            instance = new DefaultPushAgent();
            useDefault = true;
        }
        return instance;
    }

    public static PushAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    /**
     * The only abstract member: every concrete agent, the default included, has to provide it.
     */
    public abstract void setPushCallback(PushListener listener);

    public void localNotifyAt(String notificationId, String receiverId, String message, String extra, LocalPushListener listener) {
    }

    public void localNotifyAfter(String notificationId, String receiverId, long afterTime, String extra, LocalPushListener listener) {
    }

    public void repeatLocalNotify(String notificationId, String receiverId, long intervalTime, String extra, LocalPushListener listener) {
    }

    public void repeatWeekLocalNotify(String notificationId, String receiverId, String message, String extra, LocalPushListener pushListener) {
    }

    public void repeatDayLocalNotify(String notificationId, String receiverId, String message, String extra, LocalPushListener pushListener) {
    }

    public void repeatMonthLocalNotify(int interval, String notificationId, String receiverId, String message, String extra, LocalPushListener pushListener) {
    }

    public void removeLocalNotification(String notificationId) {
    }
    public void removeAllLocalNotification() {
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
    public void onLowMemory(Application app) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Reports false unless a subclass overrides it to handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


}

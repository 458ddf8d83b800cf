/*
 * Chooses and holds the single real-name agent: createInstance stores the given Context, reads a
 * class name from string resources, instantiates it by reflection, and substitutes
 * DefaultRealNameAgent when the name is empty or creation throws. Constructing any agent registers
 * it with OasisApplication and ActivityManager so it receives lifecycle callbacks. getInstance
 * then returns the stored agent and expects createInstance to have run first. The verification
 * queries return fixed defaults until a subclass overrides them.
 */
package com.lannorio.realname;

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
import com.lannorio.channel.RealNameListener;

public abstract class RealNameAgent implements ApplicationListener, ActivityListener {
    /**
     * Shared by all subclasses; assigned in createInstance before the agent is constructed, so a
     * subclass constructor can already use it.
     */
    protected static Context context;
    private static RealNameAgent instance = null;

    public RealNameAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public static RealNameAgent createInstance(Context ctx) {
        assert (instance == null);
        // Must precede the reflective newInstance call below, or on first creation a subclass
        // constructor reading context would see null.
        context = ctx;

        try {
            String className = context.getString(R.string.real_name_agent_class);
            // Logged before the length check, so an empty name appears in the log with nothing
            // after the colon.
            Logger.i("RealNameAgent", "Start to create the RealNameAgent: " + className);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i("RealNameAgent", "Create the RealNameAgent: " + className);
                instance = (RealNameAgent) clz.newInstance();
            }
        } catch (Exception e) {
            // Any failure here, such as a missing class or one that is not a RealNameAgent, is
            // only logged; the null check below then supplies the default.
            Logger.e("RealNameAgent", "Create channel agent failed.", e);
        }


        if (instance == null) {
            Logger.i("RealNameAgent", "Create default RealNameAgent.");
            instance = new DefaultRealNameAgent();
        }
        return instance;
    }

    public static RealNameAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * No-op by default: the listener is never called unless a subclass overrides this.
     */
    public void realNameVerify(int playTime, RealNameListener listener) {
    }

    /**
     * Reports unverified, and getAgeType below reports -1, unless a subclass overrides them.
     */
    public boolean isVerify() {
        return false;
    }

    public int getAgeType() {
        return -1;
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

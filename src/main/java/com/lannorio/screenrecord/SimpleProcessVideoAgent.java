/*
 * Provides the process-wide agent that turns a source video into a processed target file.
 * createInstance reads a subclass name from a string resource and instantiates it by reflection;
 * because this class is abstract, the fallback is the concrete DefaultSimpleProcessVideoAgent.
 * Each instance registers for application and activity lifecycle callbacks in its constructor and
 * all hooks here are empty. The only required member for a subclass is simpleProcessVideo.
 */
package com.lannorio.screenrecord;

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

public abstract class SimpleProcessVideoAgent implements ApplicationListener, ActivityListener {
    private static SimpleProcessVideoAgent instance;
    /**
     * Must be called once before getInstance. Unlike the other agents this class keeps no Tag, so
     * all logging uses a fixed literal.
     */
    public static SimpleProcessVideoAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.simple_process_video_agent_class);
            if(className.length() > 0) {
                Class<?> clazz = Class.forName(className);
                Logger.i("SimpleProcessVideoAgent", "Create the SimpleProcessVideoAgent:" + className);
                // The configured class must be a concrete subclass with a public no-argument
                // constructor; otherwise the exception is caught and the default is used.
                instance = (SimpleProcessVideoAgent)clazz.newInstance();
            }

        }catch (Exception e) {
            Logger.e("SimpleProcessVideoAgent", "Create ScreenRecord agent failed.", e );
        }
        // Covers both an empty resource and a reflection failure.
        if(instance == null) {
            Logger.i("SimpleProcessVideoAgent", "Create default SimpleProcessVideoAgent.");
            instance = new DefaultSimpleProcessVideoAgent();
            useDefault = true;
        }
        return instance;
    }

    public static SimpleProcessVideoAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    /**
     * True only after the fallback branch created DefaultSimpleProcessVideoAgent.
     */
    private static boolean useDefault = false;
    public boolean isUseDefault() {
        return useDefault;
    }

    /**
     * Reached through super() from every subclass, including ones created by reflection.
     */
    public SimpleProcessVideoAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void attachBaseContext(Context base) {

    }


    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onCreate(Bundle saveInstanceState) {

    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {

    }

    /**
     * Implementations report the outcome through the listener's onProcessResult.
     */
    public abstract void simpleProcessVideo(final String sourcePath, final String targetPath, final ISimpleProcessListener listener);
}

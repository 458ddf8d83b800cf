/*
 * Chooses the screen-recording agent for the process and exposes it as a singleton. createInstance
 * loads the subclass named in a string resource by reflection and falls back to this base class if
 * the name is empty or loading fails. The constructor registers the agent for application and
 * activity lifecycle events. In the base class every lifecycle hook is empty and every recording
 * method only logs and returns a neutral value.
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

public class ScreenRecordAgent implements ApplicationListener, ActivityListener {
    /**
     * Holds the runtime class name once createInstance finishes; null before then.
     */
    public static String Tag;
    private static ScreenRecordAgent instance;
    /**
     * Call once before getInstance. Logs inside use a literal tag because Tag is not assigned
     * until the end of this method.
     */
    public static ScreenRecordAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.screen_record_agent_class);
            if(className.length() > 0) {
                Class<?> clazz = Class.forName(className);
                Logger.i("ScreenRecordAgent", "Create the ScreenRecordAgent:" + className);
                // Needs a public no-argument constructor; a wrong type or missing class throws and
                // is caught below.
                instance = (ScreenRecordAgent)clazz.newInstance();
            }

        }catch (Exception e) {
            Logger.e("ScreenRecordAgent", "Create ScreenRecord agent failed.", e );
        }
        if(instance == null) {
            Logger.i("ScreenRecordAgent", "Create default ScreenRecordAgent.");
            instance = new ScreenRecordAgent();
            useDefault = true;
        }
        // Assigned after the fallback check, so it names whichever class was actually built.
        Tag = instance.getClass().getName();
        return instance;
    }

    public static ScreenRecordAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    /**
     * Set to true only when the fallback branch created the base class.
     */
    private static boolean useDefault = false;
    public boolean isUseDefault() {
        return useDefault;
    }

    public ScreenRecordAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /*******lifecycle*********/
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
    public void onTerminate(Application application) {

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
     * Always false in the base class; callers can combine this with isUseDefault to tell that no
     * recording backend is present.
     */
    public boolean isSupported() {

        return false;
    }

    /**
     * The listener is never called here, so onPrepareResult never arrives with the default agent.
     */
    public void prepare(final IScreenRecordListener listener) {
        Logger.d(Tag, "prepare");
    }

    /**
     * Records nothing and returns an empty string; only a subclass starts real capture.
     */
    public String startScreenRecord(int maxDurationMinutes, int retryInterval, int maxRetryCount,
                                    long maxFileSizeMBytes, long deviceFreeSpaceMBytes, String outputDirectory) {
        Logger.d(Tag, String.format("startScreenRecord(quality:%d, fps: %d, audioEngineType: %d, videoOffset: %d, audioOffset: %d, audioPath: %s)", maxDurationMinutes, retryInterval,maxRetryCount, maxFileSizeMBytes, deviceFreeSpaceMBytes, outputDirectory));
        return "";
    }

    public void stopScreenRecord() {
        Logger.d(Tag, "stopScreenRecord");
    }

    public void getRecordSourceVideo(final String roundId, final ISRGetRecordListener listener) {
        Logger.d(Tag, String.format("getRecordSourceVideo(roundId: %s)", roundId));
    }

    /**
     * Returns 0 because no recording runs in the base class.
     */
    public long fetchCurrentRecordingTimestamp() {
        Logger.d(Tag, "fetchCurrentRecordingTimestamp");
        return 0;
    }

}

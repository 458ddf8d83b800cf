/*
 * Picks one highlight-video agent for the process and hands it out as a shared singleton.
 * createInstance reads a class name from a string resource and builds that subclass by reflection,
 * falling back to this base class when the name is empty or construction fails. Every instance
 * registers with the application and activity listener registries in its constructor, so all
 * lifecycle callbacks reach it. The base class does no real work: each lifecycle hook is empty and
 * each feature method only logs its arguments and returns a fixed neutral value, leaving real
 * behaviour to the configured subclass.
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

public class HighLightVideoAgent implements ApplicationListener, ActivityListener {
    /**
     * Log tag for the agent and its download handler; stays null until createInstance assigns the
     * runtime class name, so a subclass's logs carry its own name.
     */
    public static String Tag;
    private static HighLightVideoAgent instance;
    /**
     * Must be called once, before any getInstance call. The assert only takes effect when Java
     * assertions are enabled, so a second call is not blocked and replaces the stored instance.
     */
    public static HighLightVideoAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.high_light_video_agent_class);
            // An empty resource means no subclass is configured, so reflection is skipped and the
            // default path below runs.
            if(className.length() > 0) {
                Class<?> clazz = Class.forName(className);
                Logger.i(Tag, "Create the HighLightVideoAgent:" + className);
                // newInstance needs a public no-argument constructor; a missing class, a failed
                // constructor, or a class that is not a HighLightVideoAgent (ClassCastException)
                // all land in the catch below.
                instance = (HighLightVideoAgent)clazz.newInstance();
            }

        }catch (Exception e) {
            Logger.e(Tag, "Create ScreenRecord agent failed.", e );
        }
        // Reached both when no class was configured and when reflection threw, so a usable
        // instance always exists after this block.
        if(instance == null) {
            Logger.i(Tag, "Create default HighLightVideoAgent.");
            instance = new HighLightVideoAgent();
            useDefault = true;
        }
        // Set only after the concrete type is known, so the tag reflects either the configured
        // subclass or this base class.
        Tag = instance.getClass().getName();
        return instance;
    }

    /**
     * Returns null if createInstance has not run yet.
     */
    public static HighLightVideoAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    /**
     * Static, and set to true only by the fallback branch of createInstance, so it reports which
     * path was taken even though it is read through an instance.
     */
    private static boolean useDefault = false;
    public boolean isUseDefault() {
        return useDefault;
    }

    /**
     * Subclasses built by reflection reach this through their implicit super() call, so they are
     * registered without extra code.
     */
    public HighLightVideoAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Removes the two registrations made in the constructor.
     */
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

    /**
     * Returns false here; a subclass overrides it when it wants to report the key as handled.
     */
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
     * None of the feature methods in the base class ever invoke the callback they receive, so a
     * caller waiting on a callback gets no reply unless a subclass overrides the method.
     */
    public void requestNeedUpdate(INeedUpdateCallback callback) {
        Logger.d(Tag, "requestNeedUpdate");
    }

    public void downloadMaterial(IDownloadMaterialCallback callback) {
        Logger.d(Tag, "downloadMaterial");
    }

    public void calculateCacheSize(ICalculateCacheCallback callback) {
        Logger.d(Tag, "calculateCacheSize");
    }

    public void clearCache() {
        Logger.d(Tag, "clearCache");
    }

    public void deleteVideoRecord(final String paramsJsonStr, DeleteVideoRecordCallback callback) {
        Logger.d(Tag, String.format("deleteVideoRecord(paramsJsonStr: %s)", paramsJsonStr));
    }

    public void hasKeyMoment(String taskId, IKeyMomentResultCallback callback) {
        Logger.d(Tag, String.format("hasKeyMoment(taskId: %s)", taskId));
    }

    public void saveToServer(String taskId, ISaveToServerCallback callback) {
        Logger.d(Tag, String.format("saveToServer(taskId: %s)", taskId));
    }

    public void queryVideoProgress(String aliasId, IProgressCallback callback) {
        Logger.d(Tag, String.format("queryVideoProgress(aliasId: %s)", aliasId));
    }

    public void postRecordProcess(String taskId,  IPostProcessCallback callback) {
        Logger.d(Tag, String.format("postRecordProcess(taskId: %s)", taskId));
    }

    /**
     * Returns an empty array, so callers iterating the result see no pending videos with the
     * default agent.
     */
    public String[] fetchLastPendingHighlightVideos(IPostProcessCallback callback) {
        Logger.d(Tag, "fetchLastPendingHighlightVideos");
        return new String[0];
    }

    public String generateHighlightTask(String taskConfig) {
        Logger.d(Tag, String.format("generateHighlightTask(taskConfig: %s)", taskConfig));
        return "";
    }

    /**
     * The pause, resume and delete methods always return true in the base class even though no
     * task exists.
     */
    public boolean pauseTaskWithTaskId(String taskId) {
        Logger.d(Tag, String.format("pauseTaskWithTaskId(taskId: %s)", taskId));
        return true;
    }

    public boolean resumeTaskWithTaskId(String taskId) {
        Logger.d(Tag, String.format("resumeTaskWithTaskId(taskId: %s)", taskId));
        return true;
    }

    public boolean deleteTaskWithTaskId(String taskId) {
        Logger.d(Tag, String.format("deleteTaskWithTaskId(taskId: %s)", taskId));
        return true;
    }

    public boolean deleteLocalFile(String filePath) {
        Logger.d(Tag, String.format("deleteLocalFile(filePath: %s)", filePath));
        return true;
    }

    public void fetchUserVideoList(final String paramsJsonStr, FetchMarketingCallback callback) {
        Logger.d(Tag, String.format("fetchUserVideoList(paramsJsonStr: %s)", paramsJsonStr));
    }

    public void shareVideoToDouyin(String localPath, String aid, String shareId, int serverId, String roleId,  String hashTag, ISRShareListener callback) {
        Logger.d(Tag, "shareVideoToDouyin localPath:" + localPath + " aid:" + aid + " shareId:" + shareId + " serverId:" + serverId + " roleId:" + roleId + " hashTag:" + hashTag);
    }

    public void getWebTraffic(String url, int funcType, IWebTrafficCallback callback) {
        Logger.d(Tag, String.format("getWebTraffic(taskId: %s, funcType: %d)", url, funcType));
    }

    private IVideoDownloadHandler downloadHandler = null;
    /**
     * Builds a new handler on every call and overwrites the stored one, so only the most recent
     * handler is kept in the field.
     */
    public IVideoDownloadHandler obtainDownloadHandler(final String videoFileInfoJsonStr) {
        Logger.d(Tag, String.format("obtainDownloadHandler(videoFileInfoJsonStr: %s)", videoFileInfoJsonStr));
        return this.downloadHandler = new HighLightVideoDownloadHandler(this);
    }
}

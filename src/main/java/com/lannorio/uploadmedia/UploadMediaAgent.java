/*
 * Picks the app's media agent (image upload, download and picking) at startup from the
 * upload_media_agent_class resource, by reflection, with DefaultUploadMediaAgent as the fallback.
 */
package com.lannorio.uploadmedia;

import android.app.Application;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListenerAdapter;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public class UploadMediaAgent extends ActivityListenerAdapter implements ApplicationListener {
    private static UploadMediaAgent instance = null;

    public UploadMediaAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * An empty upload_media_agent_class value, a missing class, a failing constructor, or a class
     * that is not an UploadMediaAgent all leave instance null, and the default agent is created instead;
     * call once, before getInstance.
     */
    public static UploadMediaAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.upload_media_agent_class);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i("UploadMediaAgent", "Create the UploadMediaAgent:" + className);
                instance = (UploadMediaAgent)clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("UploadMediaAgent", "Create UploadMediaAgent failed.", e);
        }
        if (instance == null) {
            Logger.i("UploadMediaAgent", "Create default UploadMediaAgent.");
            instance = new DefaultUploadMediaAgent();
        }
        return instance;
    }

    public static UploadMediaAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    /**
     * The requests below do nothing here; the configured subclass fills them in.
     */
    public void uploadImage(String filePath, String imageToken, String status,
                            UpdateCompleteListener flagListener, UploadProgressListener progressListener) {
    }

    public void uploadImageV2(String data, UpdateCompleteListener flagListener, UploadProgressListener progressListener) {
    }

    public void downLoadImage(String url, String dirName, DownloadListener downloadListener) {
    }

    public void downLoadImages(String jsonArrayStr, String dirName, DownloadListener downloadListener) {
    }

    public void accessLocalImage(int imageSource, boolean isMulti, String imageParams, AccessImageListener listener) {
    }

    public void oneKeyUploadGameImage(int imageSource, boolean isMulti, String imageParams,
                                      UpdateCompleteListener uploadListener, UploadProgressListener progressListener) {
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

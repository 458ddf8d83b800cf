/*
 * Stand-in for the vendor SDK's game image service interface (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.mediaupload.api;

import android.app.Activity;

import java.util.Map;

public interface IMediaUploadService {
    void uploadGameImage(Activity activity, Map<String, String> params, UploadImgCallback callback);

    void oneKeyUploadGameImage(Activity activity, int imageSource, boolean isMulti, Map<String, String> params,
                               UploadImgCallback callback);

    void fetchGameImage(Activity activity, String url, String dirName, DownloadImgCallback callback);

    void fetchGameImages(Activity activity, String[] urls, String dirName, DownloadImagesCallback callback);

    void accessLocalImage(Activity activity, int imageSource, boolean isMulti, Map<String, String> params,
                          AccessImgCallback callback);
}

/*
 * Stand-in for the vendor SDK's callback of a batch image download (the SDK can't be had here):
 * each URL with the local path it was saved to, and the folder.
 */
package com.bytedance.ttgame.module.mediaupload.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.Map;

public interface DownloadImagesCallback {
    void onDownloadSuccess(Map<String, String> urlToPath, String dir);

    void onDownloadFailed(GSDKError error, String taskId);
}

/*
 * Stand-in for the vendor SDK's image download callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.mediaupload.api;

import com.bytedance.ttgame.base.GSDKError;

public interface DownloadImgCallback {
    void onDownloadSuccess(DownLoadImageResult result, String taskId);

    void onDownloadFailed(GSDKError error, String taskId);
}

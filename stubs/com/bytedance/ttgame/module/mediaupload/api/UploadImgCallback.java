/*
 * Stand-in for the vendor SDK's image upload callback (the SDK can't be had here): progress in
 * percent, then the result, each with the upload's task id.
 */
package com.bytedance.ttgame.module.mediaupload.api;

import com.bytedance.ttgame.base.GSDKError;

public interface UploadImgCallback {
    void onUploadSuccess(UploadImageResult result, String taskId);

    void onUploading(long progress, String taskId);

    void onUploadFailed(GSDKError error, String taskId);
}

/*
 * Stand-in for the vendor SDK's local image picking callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.mediaupload.api;

import com.bytedance.ttgame.base.GSDKError;

public interface AccessImgCallback {
    void onAccessSuccess(AccessImageResult result);

    void onAccessFailed(GSDKError error);
}

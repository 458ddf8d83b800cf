/*
 * Stand-in for the vendor SDK's web-view error callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.webview.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IWebViewErrorCodeCallback {
    void onErrorResponse(GSDKError error);
}

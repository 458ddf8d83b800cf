/*
 * Stand-in for the vendor SDK's web-view module (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IWebViewService extends IModuleApi {
    void showWebView(Activity activity, String url, String title);

    void showWebView(Activity activity, String url, String title, Bundle extras);

    void showWebViewWithCallback(Activity activity, String url, String title, Bundle extras,
                                 IExitWebViewCallback exitCallback, IWebViewErrorCodeCallback errorCallback);
}

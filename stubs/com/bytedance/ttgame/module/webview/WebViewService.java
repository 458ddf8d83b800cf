/*
 * Stand-in for the vendor SDK's web-view module (the SDK can't be had here). It shows the page in
 * the app's own web-view activity (com.lannorio.android.WebViewActivity, which reads the "url"
 * extra), with the title, the caller's extras and the SDK language. A page opened with callbacks
 * is started for a result: when it closes, the activity result (which the SDK receives through
 * Rocket.onActivityResult) answers the exit callback. A URL that is not http(s) or file is not
 * opened and answers the error callback.
 */
package com.bytedance.ttgame.module.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewService implements IWebViewService {
    private static final String WEB_VIEW_ACTIVITY = "com.lannorio.android.WebViewActivity";
    public static final int ERROR_BAD_URL = -4001;
    /** Request codes of pages started for a result; each page has its own. */
    private static final int FIRST_REQUEST_CODE = 0x5e00;

    private final Map<Integer, IExitWebViewCallback> exitCallbacks = new ConcurrentHashMap<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;

    @Override
    public void showWebView(Activity activity, String url, String title) {
        showWebView(activity, url, title, new Bundle());
    }

    @Override
    public void showWebView(Activity activity, String url, String title, Bundle extras) {
        if (isPage(url)) activity.startActivity(pageIntent(activity, url, title, extras));
    }

    @Override
    public synchronized void showWebViewWithCallback(Activity activity, String url, String title, Bundle extras,
                                                     IExitWebViewCallback exitCallback,
                                                     IWebViewErrorCodeCallback errorCallback) {
        if (!isPage(url)) {
            errorCallback.onErrorResponse(new GSDKError(ERROR_BAD_URL, "not a web page: " + url));
            return;
        }
        int requestCode = nextRequestCode++;
        exitCallbacks.put(requestCode, exitCallback);
        activity.startActivityForResult(pageIntent(activity, url, title, extras), requestCode);
    }

    /**
     * Called by Rocket.onActivityResult: a closed page answers its exit callback once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IExitWebViewCallback callback = exitCallbacks.remove(requestCode);
        if (callback != null) callback.onExit();
    }

    private static boolean isPage(String url) {
        if (url == null) return false;
        String scheme = Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme);
    }

    private static Intent pageIntent(Activity activity, String url, String title, Bundle extras) {
        Intent intent = new Intent().setClassName(activity, WEB_VIEW_ACTIVITY);
        intent.putExtras(extras);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("language", Rocket.getInstance().getLanguage());
        return intent;
    }
}

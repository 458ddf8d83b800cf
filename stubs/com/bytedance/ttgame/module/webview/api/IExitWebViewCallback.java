/*
 * Stand-in for the vendor SDK's web-view exit callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.webview.api;

public interface IExitWebViewCallback {
    void onExit();
}

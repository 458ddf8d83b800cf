/*
 * Stand-in for the download library's host hooks (the library can't be had here): what the host
 * app supplies to Downloader.init. The stand-in uses only getContext (the base of relative save
 * paths and the network check).
 */
package com.bytedance.ttgame.downloader;

import android.content.Context;

import org.json.JSONObject;

public interface DownloaderDepend {
    Context getContext();

    String getAppId();

    String getAppChannel();

    String getDeviceId();

    int getServerRegion();

    String getDownloadSetting();

    void reportEvent(String event, JSONObject eventJson);

    boolean needInitTTNet();
}

/*
 * Supplies the download library with what it needs from the host. That is the application context,
 * the app id, channel, device id and server region read from ChannelAgent, a setting string fixed
 * at construction, and event reporting forwarded to AnalyticsAgent.
 */
package com.lannorio.download;

import android.content.Context;

import com.bytedance.ttgame.downloader.DownloaderDepend;
import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.android.OasisApplication;
import com.lannorio.channel.ChannelAgent;

import org.json.JSONObject;

public class OasisDownloaderDepend implements DownloaderDepend {

    /**
     * Read once when the object is built; getContext returns that same reference afterwards.
     */
    private final Context context = OasisApplication.getOasisApplicationContext();
    private final String setting;

    public OasisDownloaderDepend(String setting) {
        this.setting = setting;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        // Looked up on every call rather than cached, so changes in ChannelAgent show through.
        return ChannelAgent.getInstance().getAppId();
    }

    @Override
    public String getAppChannel() {
        return ChannelAgent.getInstance().getChannelOp();
    }

    @Override
    public String getDeviceId() {
        return ChannelAgent.getInstance().getDeviceID();
    }

    @Override
    public int getServerRegion() {
        return ChannelAgent.getInstance().getServerRegion();
    }

    @Override
    public String getDownloadSetting() {
        return setting;
    }

    @Override
    public void reportEvent(String event, JSONObject eventJson) {
        AnalyticsAgent.getInstance().reportEvent(event, eventJson);
    }

    @Override
    public boolean needInitTTNet() {
        return false;
    }
}

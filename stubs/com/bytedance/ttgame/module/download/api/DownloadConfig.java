/*
 * Stand-in for the vendor SDK's download settings (the SDK can't be had here): the url, backup
 * urls, the folder (relative to the app's external files folder unless absolute) and file name,
 * only-Wi-Fi, the throttle in KiB/s (0 unlimited) and an md5 to check ("" for none).
 */
package com.bytedance.ttgame.module.download.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DownloadConfig {
    public final Context context;
    public final String url;
    public final List<String> urlList;
    public final String filePath;
    public final String fileName;
    public final boolean onlyWifi;
    public final long throttleNetSpeed;
    public final String md5;

    private DownloadConfig(Builder b) {
        context = b.context;
        url = b.url;
        urlList = b.urlList;
        filePath = b.filePath;
        fileName = b.fileName;
        onlyWifi = b.onlyWifi;
        throttleNetSpeed = b.throttleNetSpeed;
        md5 = b.md5;
    }

    public static class Builder {
        private final Context context;
        private final String url;
        private List<String> urlList = new ArrayList<>();
        private String filePath = "";
        private String fileName = "";
        private boolean onlyWifi;
        private long throttleNetSpeed;
        private String md5 = "";

        public Builder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setUrlList(List<String> urlList) {
            this.urlList = new ArrayList<>(urlList);
            return this;
        }

        public Builder setOnlyWifi(boolean onlyWifi) {
            this.onlyWifi = onlyWifi;
            return this;
        }

        public Builder setThrottleNetSpeed(long throttleNetSpeed) {
            this.throttleNetSpeed = throttleNetSpeed;
            return this;
        }

        public Builder setMD5(String md5) {
            this.md5 = md5;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}

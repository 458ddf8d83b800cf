/*
 * Stand-in for the download library's settings of one file (the library can't be had here).
 * The file goes to savePath + fileName (a relative savePath is under the app's external files
 * folder). endOffset is inclusive and 0 means "to the end"; throttle is in KiB/s, 0 unlimited;
 * overWrite defaults to true. Smoothness, the download setting and notification names are
 * accepted and not used (the stand-in shows no notification).
 */
package com.bytedance.ttgame.downloader.data;

import java.util.ArrayList;
import java.util.List;

public class DownloadConfig {
    private final String url;
    private final String savePath;
    private final String fileName;
    private final boolean onlyWifi;
    private final int retryCount;
    private final List<String> backupHosts;
    private final int backupHostRetryCount;
    private final int throttleNetSpeed;
    private final long startOffset;
    private final long endOffset;
    private final boolean showNotification;
    private final boolean overWrite;
    private final String md5;
    private final long expectFileLength;

    private DownloadConfig(Builder b) {
        url = b.url;
        savePath = b.savePath;
        fileName = b.fileName;
        onlyWifi = b.onlyWifi;
        retryCount = b.retryCount;
        backupHosts = b.backupHosts;
        backupHostRetryCount = b.backupHostRetryCount;
        throttleNetSpeed = b.throttleNetSpeed;
        startOffset = b.startOffset;
        endOffset = b.endOffset;
        showNotification = b.showNotification;
        overWrite = b.overWrite;
        md5 = b.md5;
        expectFileLength = b.expectFileLength;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public List<String> getBackupHosts() {
        return backupHosts;
    }

    public int getBackupHostRetryCount() {
        return backupHostRetryCount;
    }

    public int getThrottleNetSpeed() {
        return throttleNetSpeed;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isOverWrite() {
        return overWrite;
    }

    public String getMd5() {
        return md5;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    public static class Builder {
        private final String url;
        private String savePath = "";
        private String fileName = "";
        private boolean onlyWifi;
        private int retryCount;
        private List<String> backupHosts = new ArrayList<>();
        private int backupHostRetryCount;
        private int throttleNetSpeed;
        private long startOffset;
        private long endOffset;
        private boolean showNotification;
        private boolean overWrite = true;
        private String md5 = "";
        private long expectFileLength;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setOnlyWifi(boolean onlyWifi) {
            this.onlyWifi = onlyWifi;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setBackupHosts(List<String> backupHosts) {
            this.backupHosts = new ArrayList<>(backupHosts);
            return this;
        }

        public Builder setBackupHostRetryCount(int backupHostRetryCount) {
            this.backupHostRetryCount = backupHostRetryCount;
            return this;
        }

        public Builder setThrottleNetSpeed(int throttleNetSpeed) {
            this.throttleNetSpeed = throttleNetSpeed;
            return this;
        }

        public Builder setThrottleSmoothness(int throttleSmoothness) {
            return this;
        }

        public Builder setStartOffset(long startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        public Builder setEndOffset(long endOffset) {
            this.endOffset = endOffset;
            return this;
        }

        public Builder setDownloadSetting(String downloadSetting) {
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder setNotificationName(String notificationName) {
            return this;
        }

        public Builder setOverWrite(boolean overWrite) {
            this.overWrite = overWrite;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setExpectFileLength(long expectFileLength) {
            this.expectFileLength = expectFileLength;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}

/*
 * Stand-in for the download library's merged-task settings (the library can't be had here): the
 * files, in order. The notification settings are accepted and not used (no notification shown).
 */
package com.bytedance.ttgame.downloader.data;

import java.util.ArrayList;
import java.util.List;

public class DownloadMultiConfig {
    private final List<DownloadConfig> configs;

    private DownloadMultiConfig(Builder builder) {
        this.configs = builder.configs;
    }

    public List<DownloadConfig> getConfigs() {
        return configs;
    }

    public static class Builder {
        private final List<DownloadConfig> configs;

        public Builder(List<DownloadConfig> configs) {
            this.configs = configs == null ? new ArrayList<>() : new ArrayList<>(configs);
        }

        public Builder setNotificationName(String notificationName) {
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            return this;
        }

        public DownloadMultiConfig build() {
            return new DownloadMultiConfig(this);
        }
    }
}

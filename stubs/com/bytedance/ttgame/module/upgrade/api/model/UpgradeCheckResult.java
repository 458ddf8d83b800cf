/*
 * Stand-in for the vendor SDK's found upgrade (the SDK can't be had here); its fields are what the
 * game reads.
 */
package com.bytedance.ttgame.module.upgrade.api.model;

public class UpgradeCheckResult {
    private final long versionCode;
    private final long installedVersionCode;
    private final String downloadUrl;
    private final boolean forceUpgrade;
    private final String title;
    private final String content;

    public UpgradeCheckResult(long versionCode, long installedVersionCode, String downloadUrl,
                              boolean forceUpgrade, String title, String content) {
        this.versionCode = versionCode;
        this.installedVersionCode = installedVersionCode;
        this.downloadUrl = downloadUrl;
        this.forceUpgrade = forceUpgrade;
        this.title = title;
        this.content = content;
    }
}

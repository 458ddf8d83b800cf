/*
 * Stand-in for the vendor SDK's found upgrade (the SDK can't be had here); its fields are what the
 * game reads.
 */
package com.bytedance.ttgame.module.upgrade.api.model;

public class UpgradeCheckResult {
    public final long versionCode;
    public final long installedVersionCode;
    public final String downloadUrl;
    public final boolean forceUpgrade;
    public final String title;
    public final String content;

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

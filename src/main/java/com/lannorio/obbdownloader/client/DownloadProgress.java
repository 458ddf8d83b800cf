/*
 * Progress of the OBB download: bytes, the time left in milliseconds (-1 while unknown) and the
 * fraction done, 0..1. It travels between service and client as a Bundle.
 */
package com.lannorio.obbdownloader.client;

import android.os.Bundle;

public class DownloadProgress {
    private static final String TOTAL = "totalSize";
    private static final String DOWNLOADED = "downloadedSize";
    private static final String REMAINING = "timeRemaining";

    public final long totalSize;
    public final long downloadedSize;
    public final long timeRemaining;
    public final float percent;

    public DownloadProgress(long totalSize, long downloadedSize, long timeRemaining) {
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.timeRemaining = timeRemaining;
        this.percent = totalSize > 0 ? (float) downloadedSize / totalSize : 0f;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong(TOTAL, totalSize);
        bundle.putLong(DOWNLOADED, downloadedSize);
        bundle.putLong(REMAINING, timeRemaining);
        return bundle;
    }

    public static DownloadProgress fromBundle(Bundle bundle) {
        return new DownloadProgress(bundle.getLong(TOTAL), bundle.getLong(DOWNLOADED), bundle.getLong(REMAINING));
    }
}

/*
 * Stand-in for the vendor SDK's download state (the SDK can't be had here): progress 0..1, the
 * byte counts, the url being fetched (the main url or a backup), the status (see the STATUS_
 * constants) and the error, null unless the download failed.
 */
package com.bytedance.ttgame.module.download.api;

import com.bytedance.ttgame.base.GSDKError;

public class DownloadStatusInfo {
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_SUCCEEDED = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_DELETED = 5;

    private final String currentUrl;
    private final int status;
    private final long downloadedSize;
    private final long totalSize;
    private final GSDKError gsdkError;

    public DownloadStatusInfo(String currentUrl, int status, long downloadedSize, long totalSize, GSDKError gsdkError) {
        this.currentUrl = currentUrl;
        this.status = status;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
        this.gsdkError = gsdkError;
    }

    public float getProgress() {
        return totalSize > 0 ? (float) downloadedSize / totalSize : 0f;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getStatus() {
        return status;
    }
}

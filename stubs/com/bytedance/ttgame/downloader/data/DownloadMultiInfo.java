/*
 * Stand-in for the download library's snapshot of a merged task (the library can't be had here).
 * Bytes are summed over the files; totalBytes is 0 while a file's size is still unknown. Speed is
 * in KiB/s; the status codes are those of DownloadInfo.
 */
package com.bytedance.ttgame.downloader.data;

public class DownloadMultiInfo {
    private final int status;
    private final long curBytes;
    private final long totalBytes;
    private final double transientSpeed;
    private final int downloadedFilesCount;
    private final int totalFilesCount;
    private final int errCode;
    private final String errMsg;

    public DownloadMultiInfo(int status, long curBytes, long totalBytes, double transientSpeed,
                             int downloadedFilesCount, int totalFilesCount, int errCode, String errMsg) {
        this.status = status;
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
        this.transientSpeed = transientSpeed;
        this.downloadedFilesCount = downloadedFilesCount;
        this.totalFilesCount = totalFilesCount;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getStatus() {
        return status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public double getTransientSpeed() {
        return transientSpeed;
    }

    public int getDownloadedFilesCount() {
        return downloadedFilesCount;
    }

    public int getTotalFilesCount() {
        return totalFilesCount;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "DownloadMultiInfo{status=" + status + ", curBytes=" + curBytes + ", totalBytes=" + totalBytes
                + ", speed=" + transientSpeed + "KiB/s, files=" + downloadedFilesCount + "/" + totalFilesCount
                + ", errCode=" + errCode + ", errMsg=" + errMsg + "}";
    }
}

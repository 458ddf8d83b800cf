/*
 * Stand-in for the download library's snapshot of one task (the library can't be had here).
 * Bytes are counts on disk; the speed is in KiB/s over the last progress interval. Raw status:
 * 0 not started, 1 prepared, 2 started, 3 connecting, 4 moving bytes, -1 failed, -2 paused,
 * -3 succeeded, -4 resumed, 5 cancelled; the info given to OnCancel holds the status the task
 * was in when it was cancelled (4 = cancelled while bytes were moving).
 */
package com.bytedance.ttgame.downloader.data;

public class DownloadInfo {
    private final String url;
    private final int status;
    private final long curBytes;
    private final long totalBytes;
    private final double transientSpeed;
    private final int errCode;
    private final String errMsg;

    public DownloadInfo(String url, int status, long curBytes, long totalBytes, double transientSpeed,
                        int errCode, String errMsg) {
        this.url = url;
        this.status = status;
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
        this.transientSpeed = transientSpeed;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getUrl() {
        return url;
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

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "DownloadInfo{url=" + url + ", status=" + status + ", curBytes=" + curBytes
                + ", totalBytes=" + totalBytes + ", speed=" + transientSpeed + "KiB/s, errCode=" + errCode
                + ", errMsg=" + errMsg + "}";
    }
}

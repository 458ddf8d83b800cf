/*
 * One library task the agent tracks: its id, the bytes and files it was started with, whether it
 * shows a notification, and how many of its urls have ended (succeeded, failed or stopped).
 */
package com.lannorio.downloader;

public class DownloaderTask {
    public final int taskId;
    public final long totalFileSize;
    public final int fileCount;
    public final boolean showNotification;
    public int downloadedUrlCount = 0;

    public DownloaderTask(int taskId, long totalFileSize, int fileCount, boolean showNotification) {
        this.taskId = taskId;
        this.totalFileSize = totalFileSize;
        this.fileCount = fileCount;
        this.showNotification = showNotification;
    }
}

/*
 * What the game hears about its downloads. Progress and completion arrive as JSON object texts:
 * progress {url, percent 0..1, downloadedBytes, totalBytes, downloadSpeed (bytes/s)} (a batch adds
 * downloadedFilesCount and totalFilesCount), completion {url, status, errorCode, msg[, gsdkError]}.
 * Calls may come on any thread.
 */
package com.lannorio.downloader;

public interface DownloaderListener {
    void onDownloadStart(String url);

    void onProgress(String progressJson);

    void onPause(String url);

    void onComplete(boolean success, String resultJson);

    void onStop(boolean stoppedWhileDownloading, String url);

    void onMultiProgress(String progressJson);

    void onMultiPause();

    void onMultiComplete(boolean success, String resultJson);

    void onMultiStopped(int unfinishedFilesCount);
}

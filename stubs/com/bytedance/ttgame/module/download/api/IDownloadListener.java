/*
 * Stand-in for the vendor SDK's download listener (the SDK can't be had here): onStart (again on
 * each resume), onProgress, then onSuccess, onFailed, onPause or onDelete.
 */
package com.bytedance.ttgame.module.download.api;

public interface IDownloadListener {
    void onStart(DownloadStatusInfo info);

    void onProgress(DownloadStatusInfo info);

    void onSuccess(DownloadStatusInfo info);

    void onFailed(DownloadStatusInfo info);

    void onPause(DownloadStatusInfo info);

    void onDelete(DownloadStatusInfo info);
}

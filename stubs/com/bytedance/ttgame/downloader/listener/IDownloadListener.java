/*
 * Stand-in for the download library's per-task listener (the library can't be had here).
 * OnPrepare comes first, then OnStart, OnProgress, and one of OnSuccess, OnFail, OnCancel, or
 * OnPause (after which a start resumes with OnPrepare and OnStart again).
 */
package com.bytedance.ttgame.downloader.listener;

import com.bytedance.ttgame.downloader.data.DownloadInfo;

public interface IDownloadListener {
    void OnPrepare(DownloadInfo info);

    void OnStart(DownloadInfo info);

    void OnProgress(DownloadInfo info);

    void OnFail(DownloadInfo info);

    void OnPause(DownloadInfo info);

    void OnSuccess(DownloadInfo info);

    void OnCancel(DownloadInfo info);
}

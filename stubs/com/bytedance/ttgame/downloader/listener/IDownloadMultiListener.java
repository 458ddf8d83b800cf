/*
 * Stand-in for the download library's listener of a merged (batch) task (the library can't be
 * had here).
 */
package com.bytedance.ttgame.downloader.listener;

import com.bytedance.ttgame.downloader.data.DownloadMultiInfo;

public interface IDownloadMultiListener {
    void OnMultiStart(DownloadMultiInfo info);

    void OnMultiProgress(DownloadMultiInfo info);

    void OnMultiFail(DownloadMultiInfo info);

    void OnMultiPause(DownloadMultiInfo info);

    void OnMultiSuccess(DownloadMultiInfo info);

    void OnMultiCancel(DownloadMultiInfo info);
}

/*
 * Adapts the download library's per-task callbacks for one task id to a DownloaderListener. On
 * prepare it maps the URL to the task id in the agent's shared URL map. On fail, success or cancel
 * it raises the shared task's downloadedUrlCount, removes the URL, and only then notifies the
 * listener. Progress is reported as a JSON string with a fraction, byte counts and speed.
 */
package com.lannorio.download;

import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadListener;
import com.lannorio.Logger.Logger;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.DownloaderListener;
import com.lannorio.downloader.DownloaderTask;
import com.lannorio.utils.Utils;

public class DownloadListenerBridge implements IDownloadListener {
    private static final String Tag = DownloadListenerBridge.class.getSimpleName();

    private final DownloaderListener listener;
    private final int taskId;

    DownloadListenerBridge(int id, DownloaderListener listener) {
        this.listener = listener;
        this.taskId = id;
    }

    private void pushUrl(String url) {
        DownloaderAgent.getDownloadingUrlMap().put(url, taskId);
    }

    private void popUrl(String url) {
        DownloaderAgent.getDownloadingUrlMap().remove(url);
    }

    @Override
    public void OnPrepare(DownloadInfo downloadInfo) {
        // The URL is registered here rather than in OnStart, so it points to this task from the
        // first callback on.
        pushUrl(downloadInfo.getUrl());
    }

    /**
     * 开始下载
     */
    @Override
    public void OnStart(DownloadInfo downloadInfo) {
        Logger.d(Tag, "onStart: url = " + downloadInfo.getUrl());
        listener.onDownloadStart(downloadInfo.getUrl());
    }

    /**
     * 下载进度
     */
    @Override
    public void OnProgress(DownloadInfo downloadInfo) {
        // A zero total leaves percent at 0 instead of dividing by zero; otherwise 512 of 2048
        // bytes gives 0.25.
        double percent = 0;
        if (downloadInfo.getTotalBytes() != 0) {
            percent = 1.0 * downloadInfo.getCurBytes() / downloadInfo.getTotalBytes();
        }
        // The speed entry casts to long before the shift, because a cast binds tighter than a
        // shift, so a transient speed of 3 is reported as 3072.
        Utils.JsonStringBuilder stringBuilder = new Utils.JsonStringBuilder();
        stringBuilder.append("url", downloadInfo.getUrl());
        stringBuilder.append("percent", percent);
        stringBuilder.append("downloadedBytes", downloadInfo.getCurBytes());
        stringBuilder.append("totalBytes", downloadInfo.getTotalBytes());
        // 瞬时速度乘以 1024 后上报
        stringBuilder.append("downloadSpeed", (long) downloadInfo.getTransientSpeed() << 10);
        Logger.d(Tag, "OnProgress: " + stringBuilder.toString());
        listener.onProgress(stringBuilder.build());
    }

    @Override
    public void OnFail(DownloadInfo downloadInfo) {
        // Fail, success and cancel all count as one ended URL, so the counter tracks finished
        // attempts, not just successes. The task may be missing, for example after stopAll clears
        // the map; then only the URL cleanup and callback run.
        DownloaderTask task = DownloaderAgent.getDownloaderTaskMap().get(taskId);
        if (null != task) {
            ++task.downloadedUrlCount;
        }
        popUrl(downloadInfo.getUrl());
        Logger.e(Tag, "download failed: " + downloadInfo.toString());
        listener.onComplete(false, RocketDownloaderUtils.getErrorMsg(downloadInfo));
    }

    @Override
    public void OnPause(DownloadInfo downloadInfo) {
        Logger.i(Tag, "pause " + downloadInfo.getUrl());
        listener.onPause(downloadInfo.getUrl());
    }

    @Override
    public void OnSuccess(DownloadInfo downloadInfo) {
        DownloaderTask task = DownloaderAgent.getDownloaderTaskMap().get(taskId);
        if (null != task) {
            ++task.downloadedUrlCount;
        }
        popUrl(downloadInfo.getUrl());
        Logger.d(Tag, "onSuccess: " + downloadInfo.getUrl());
        // Sends one last progress report so the listener sees the final byte counts before
        // onComplete(true).
        OnProgress(downloadInfo);
        listener.onComplete(true, RocketDownloaderUtils.getErrorMsg(downloadInfo));
    }

    @Override
    public void OnCancel(DownloadInfo downloadInfo) {
        DownloaderTask task = DownloaderAgent.getDownloaderTaskMap().get(taskId);
        if (null != task) {
            ++task.downloadedUrlCount;
        }
        popUrl(downloadInfo.getUrl());
        Logger.d(Tag, "OnCancel: " + downloadInfo.getUrl());
        // The stop flag compares the library's raw status with 4, before any remapping by
        // RocketDownloaderUtils.
        listener.onStop(downloadInfo.getStatus() == 4, downloadInfo.getUrl());
    }
}

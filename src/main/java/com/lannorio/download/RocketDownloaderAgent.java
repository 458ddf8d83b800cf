/*
 * Implements the DownloaderAgent API on top of the Downloader library. A single download becomes
 * one library task with a DownloadListenerBridge. A batch becomes one merged task whose inline
 * listener reports combined progress. Each task is recorded in downloaderTaskMap by its library
 * id, and URLs are mapped to that id so the URL-based pause, resume, stop, wifi and throttle calls
 * can find it. The speed cap in maxSpeed is applied to each task before it starts, and to all
 * tracked tasks when it changes; Downloader.init waits until GSdk reports that its initialization
 * has finished.
 */
package com.lannorio.download;

import com.bytedance.ttgame.downloader.Downloader;
import com.bytedance.ttgame.downloader.data.DownloadConfig;
import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.data.DownloadMultiConfig;
import com.bytedance.ttgame.downloader.data.DownloadMultiInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadListener;
import com.bytedance.ttgame.downloader.listener.IDownloadMultiListener;
import com.lannorio.Logger.Logger;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.DownloaderListener;
import com.lannorio.downloader.DownloaderTask;
import com.lannorio.listenermanager.ListenerController;
import com.lannorio.listenermanager.listeners.BaseGSdkInitFinishListener;
import com.lannorio.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketDownloaderAgent extends DownloaderAgent {
    /**
     * Cap passed to every new task; 0 is the default and the start methods log it as no limit.
     */
    private long maxSpeed = 0;

    public RocketDownloaderAgent() {
        // 等 GSdk 初始化成功后再初始化 Downloader
        ListenerController.register(new BaseGSdkInitFinishListener() {
            @Override
            public void onGSdkInitFinish(boolean isInitSuccess) {
                // On failure Downloader.init is never called from here; only the error is logged.
                if (isInitSuccess) {
                    Logger.d(Tag, "GSdk init ok, now RocketDownloader will init.");
                    Downloader.init(new OasisDownloaderDepend(""));
                } else {
                    Logger.e(Tag, "GSdk init fail, so RocketDownloader init fail.");
                }
            }
        });
    }

    @Override
    public long setMaxDownloadSpeed(long maxDownloadSpeed) {
        // Only tasks still in downloaderTaskMap are updated. The int cast keeps the low 32 bits,
        // so a value above Integer.MAX_VALUE wraps.
        for (int id : downloaderTaskMap.keySet()) {
            Downloader.getInstance().setThrottleNetSpeed(id, (int) maxDownloadSpeed);
        }

        // Stored so that tasks started later get the same cap; the requested value is returned
        // unchanged.
        this.maxSpeed = maxDownloadSpeed;
        return maxDownloadSpeed;
    }

    @Override
    public void setOnlyWifi(String url, boolean onlyWifi) {
        // A URL with no entry, such as one removed when its download ended, makes the call a
        // no-op.
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d(Tag, String.format("setOnlyWifi(url: %s [taskId: %s])",
                url, taskId == null ? "null" : String.valueOf(taskId)));

        if (null == taskId) {
            return;
        }

        Downloader.getInstance().setOnlyWifi(taskId, onlyWifi);
    }

    /**
     * 从 json 字符串中生成一系列 DownloadConfig
     * json 字符串格式见 startBatchDownload 中说明
     *
     * @param downloadParam json 字符串
     * @return 一系列 DownloadConfig
     * @throws JSONException json 错误
     */
    private List<DownloadConfig> createDownloadConfigsListFromJsonString(String downloadParam) throws JSONException {
        // A missing downloadConfigs array yields an empty list. A bad entry or bad JSON is logged
        // and its exception thrown on, so no batch starts with fewer files than listed.
        List<DownloadConfig> downloadConfigList = new LinkedList<>();

        try {
            JSONObject rootJson = new JSONObject(downloadParam);
            JSONArray configsJsonArray = rootJson.optJSONArray("downloadConfigs");

            for (int i = 0; configsJsonArray != null && i < configsJsonArray.length(); i++) {
                JSONObject downConfigJsonObj = configsJsonArray.getJSONObject(i);

                DownloadConfig config = createDownloadConfigFromJson(downConfigJsonObj);
                downloadConfigList.add(config);
            }
        } catch (Exception error) {
            Logger.d(Tag, "createDownloadConfigsListFromJsonString has an exception:\n" + error.toString());
            throw error;
        }

        return downloadConfigList;
    }

    /**
     * 从 json 对象生成 DownloadConfig
     *
     * @param downConfigJsonObj json 对象
     * @return DownloadConfig
     * @throws JSONException json 错误
     */
    private DownloadConfig createDownloadConfigFromJson(JSONObject downConfigJsonObj) throws JSONException {
        // url and path are required; if either is missing, getString throws JSONException and it
        // propagates to the caller.
        final String url = downConfigJsonObj.getString("url");
        // Backslashes become slashes, so Windows-style paths split the same way.
        final String path = downConfigJsonObj.getString("path").replace('\\', '/');

        // Splits at the last slash and keeps the slash in savePath. "download/1_file.bin" gives
        // lastSep 8, savePath "download/" and fileName "1_file.bin". A path with no slash becomes
        // the whole fileName with an empty savePath, and a path ending in a slash gives an empty
        // fileName.
        final int lastSep = path.lastIndexOf('/');
        String fileName;
        String savePath;
        if (lastSep != -1) {
            // lastSep 需要 +1 才能正确获取到文件名
            fileName = path.substring(lastSep + 1);
            savePath = path.substring(0, lastSep + 1);
        } else {
            fileName = path;
            savePath = "";
        }

        DownloadConfig.Builder configBuilder = new DownloadConfig.Builder(url);
        // Each optional key below is applied only when present, otherwise the builder's default
        // stays. A key that is present but of the wrong type makes its getter throw JSONException
        // out of this method.
        configBuilder.setSavePath(savePath).setFileName(fileName);

        /******************以下为配置参数********************/
        // 是否仅使用 wifi 下载
        if (downConfigJsonObj.has("onlyWifi")) {
            configBuilder.setOnlyWifi(downConfigJsonObj.getBoolean("onlyWifi"));
        }

        // 下载不成功时的重试次数
        if (downConfigJsonObj.has("retryCount")) {
            configBuilder.setRetryCount(downConfigJsonObj.getInt("retryCount"));
        }

        // 备用的下载地址列表
        if (downConfigJsonObj.has("urlList")) {
            // Each urlList entry is read as a string and passed on as backup hosts, in array
            // order.
            JSONArray backupUrlArray = downConfigJsonObj.getJSONArray("urlList");
            List<String> backupHosts = new ArrayList<>();

            for (int i = 0; i < backupUrlArray.length(); i++) {
                backupHosts.add(backupUrlArray.getString(i));
            }

            configBuilder.setBackupHosts(backupHosts);
        }

        // 备用下载地址的重试次数
        if (downConfigJsonObj.has("backupUrlRetryCount")) {
            configBuilder.setBackupHostRetryCount(downConfigJsonObj.getInt("backupUrlRetryCount"));
        }

        // 控制下载速度
        if (downConfigJsonObj.has("throttleSpeed")) {
            configBuilder.setThrottleNetSpeed(downConfigJsonObj.getInt("throttleSpeed"));
        }

        if (downConfigJsonObj.has("throttleSmoothness")) {
            configBuilder.setThrottleSmoothness(downConfigJsonObj.getInt("throttleSmoothness"));
        }

        // 下载的起点和终点偏移
        if (downConfigJsonObj.has("startOffset")) {
            configBuilder.setStartOffset(downConfigJsonObj.getLong("startOffset"));
        }

        if (downConfigJsonObj.has("endOffset")) {
            configBuilder.setEndOffset(downConfigJsonObj.getLong("endOffset"));
        }

        if (downConfigJsonObj.has("downloadSetting")) {
            configBuilder.setDownloadSetting(downConfigJsonObj.getString("downloadSetting"));
        }

        // 是否显示该下载的通知
        if (downConfigJsonObj.has("showNotification")) {
            configBuilder.setShowNotification(downConfigJsonObj.getBoolean("showNotification"));
        }

        if (downConfigJsonObj.has("notificationName")) {
            configBuilder.setNotificationName(downConfigJsonObj.getString("notificationName"));
        }

        // 如果存在同名文件，是否执行覆盖
        if (downConfigJsonObj.has("overWrite")) {
            configBuilder.setOverWrite(downConfigJsonObj.getBoolean("overWrite"));
        }

        if (downConfigJsonObj.has("md5")) {
            configBuilder.setMd5(downConfigJsonObj.getString("md5"));
        }

        // 期望的文件大小
        if (downConfigJsonObj.has("fileSize")) {
            // fileSize becomes the expected length, which startDownload also copies into its
            // DownloaderTask.
            configBuilder.setExpectFileLength(downConfigJsonObj.getLong("fileSize"));
        }

        return configBuilder.build();
    }

    /**
     * downloadParam 为 json 字符串
     *
     * @param downloadParams json 字符串
     * @param listener       下载监听器
     */
    @Override
    public void startDownload(String downloadParams, DownloaderListener listener) {
        Logger.d(Tag, String.format("startDownload(downloadParams: %s)", downloadParams));

        DownloadConfig downloadConfig = null;
        try {
            JSONObject jsonObject = new JSONObject(downloadParams);
            downloadConfig = createDownloadConfigFromJson(jsonObject);
        } catch (JSONException e) {
            Logger.e(Tag, "startDownload has an exception: " + e.toString());
            // A bad config fails like a failed download (status -1), and no task is created.
            listener.onComplete(false, RocketDownloaderUtils.getErrorMsg(new DownloadInfo("", -1, 0, 0, 0, -1, e.getMessage())));
            return;
        }

        // The task is created and tracked with the config's expected length and a file count of 1
        // before any listener is attached.
        int taskId = Downloader.getInstance().create(downloadConfig);
        DownloaderTask task = new DownloaderTask(taskId, downloadConfig.getExpectFileLength(), 1
                , downloadConfig.isShowNotification());
        downloaderTaskMap.put(taskId, task);

        // The bridge is registered before start, so no early callback is missed. This URL enters
        // downloadingUrlMap only when the bridge sees OnPrepare, so URL-based calls cannot find
        // the task before that.
        IDownloadListener downloadListener = new DownloadListenerBridge(taskId, listener);
        Downloader.getInstance().registerDownloadListener(taskId, downloadListener);

        // maxSpeed is applied even when it is 0, which the logs treat as unlimited; the int cast
        // matches setMaxDownloadSpeed.
        Downloader.getInstance().setThrottleNetSpeed(taskId, (int) maxSpeed);

        if (0 != maxSpeed) {
            Logger.d(Tag, "startDownload: set max download speed ok, taskId == " + taskId);
        } else {
            Logger.d(Tag, "startDownload: not limit max download speed, taskId == " + taskId);
        }
        // Started last, once tracking, listener and throttle are in place.
        Downloader.getInstance().start(taskId);
    }

    /**
     * 开始批量下载，使用合并下载接口
     * <p>
     * downloadParam 为下面这种格式的 json 字符串
     * notificationName 用来设置该下载通知条的名字，如果不存在则使用默认名字 RocketDownloader
     * <p>
     * {
     * <p>
     * // 总文件大小，单位为 Byte
     * "allFileSize": 11585931414,
     * // 需要下载的总文件数目
     * "filesCount": 5,
     * <p>
     * // 可以不传，这个是合并下载的通知名
     * "notificationName": "mergeDownloadTest",
     * <p>
     * "downloadConfigs": [
     * {
     * "path": "download/1_file.bin",
     * "url": "...",
     * "throttleSpeed": 0,
     * "startOffset": 105,
     * "endOffset": 123,
     * "urlList": ["...", "..."],
     * "backupUrlRetryCount": 3,
     * "retryCount": 0,
     * "md5": "abcdef01234567",
     * "fileSize": 5011,
     * "onlyWifi": false
     * }
     * ]
     * }
     *
     * @param downloadParam json 字符串
     * @param listener      合并下载监听器
     */
    @Override
    public void startBatchDownload(String downloadParam, boolean showNotify, DownloaderListener listener) {
        Logger.d(Tag, String.format("startBatchDownload(downloadParams: %s, showNotify: %b)", downloadParam, showNotify));
        // Fallback values that stay in effect if the root fields fail to parse.
        long totalFileSize = 0;
        int totalFileNum = 0;
        String notificationName = "";

        // Each root field is read on its own: a missing or mistyped total stays 0, and a missing
        // notificationName gets the RocketDownloader default.
        try {
            JSONObject rootJson = new JSONObject(downloadParam);
            totalFileSize = rootJson.optLong("allFileSize");
            totalFileNum = rootJson.optInt("filesCount");
            notificationName = rootJson.optString("notificationName", "RocketDownloader");
        } catch (JSONException error) {
            Logger.e(Tag, "startBatchDownload has an exception:\n" + error.toString());
        }

        List<DownloadConfig> downConfigList = null;
        try {
            // Parses the same string again for the per-file entries; on bad input the batch fails
            // like a failed download (status -1), and no task is created.
            downConfigList = createDownloadConfigsListFromJsonString(downloadParam);
        } catch (JSONException e) {
            Logger.e(Tag, "startBatchDownload has an exception:\n" + e.toString());
            listener.onMultiComplete(false, RocketDownloaderUtils.getErrorMsg(new DownloadMultiInfo(-1, 0, 0, 0, 0, 0, -1, e.getMessage())));
            return;
        }

        DownloadMultiConfig.Builder multiConfigBuilder = new DownloadMultiConfig.Builder(downConfigList);
        multiConfigBuilder.setNotificationName(notificationName);
        multiConfigBuilder.setShowNotification(showNotify);

        final int taskId = Downloader.getInstance().create(multiConfigBuilder.build());
        // Tracked with the totals declared in the root JSON, not counts taken from the parsed
        // configs.
        DownloaderTask task = new DownloaderTask(taskId, totalFileSize, totalFileNum, showNotify);
        downloaderTaskMap.put(taskId, task);

        // An effectively final copy is needed because downConfigList is reassigned above, and
        // lambdas may capture only effectively final locals.
        List<DownloadConfig> configList = downConfigList;
        // Every file URL maps to the one batch task id, so pausing or stopping by any file's URL
        // acts on the whole batch. A URL already mapped to another task is overwritten, and
        // popUrls removes it whatever id it holds by then.
        Runnable pushUrls = () -> {
            for (DownloadConfig config : configList) {
                DownloaderAgent.getDownloadingUrlMap().put(config.getUrl(), taskId);
            }
        };
        Runnable popUrls = () -> {
            for (DownloadConfig config : configList) {
                DownloaderAgent.getDownloadingUrlMap().remove(config.getUrl());
            }
        };
        // URLs are registered before the listener is attached and the task starts, so lookups by
        // URL succeed as soon as the task runs.
        pushUrls.run();

        // 注册合并下载监听器
        Downloader.getInstance().registerDownloadMultiListener(taskId, new IDownloadMultiListener() {
            @Override
            public void OnMultiStart(DownloadMultiInfo info) {
                Logger.d(Tag, "OnMultiStart: " + info.toString());
            }

            @Override
            public void OnMultiProgress(DownloadMultiInfo info) {
                // 进度对应：开始 - 0.0；结束 - 1.0
                double progress;

                // Bytes take priority; with no byte total, the file count is used instead, so 3 of
                // 5 files gives 0.6. If both totals are 0, the double division yields NaN.
                if (info.getTotalBytes() != 0) {
                    // 用总字节数目去计算进度
                    progress = 1.0 * info.getCurBytes() / info.getTotalBytes();
                } else {
                    // 用文件数目去计算进度
                    progress = 1.0 * info.getDownloadedFilesCount() / info.getTotalFilesCount();
                }

                // Same keys as single-file progress plus the two file counts; the url is blank
                // because the merged task has no single URL, and speed is cast to long and then
                // multiplied by 1024.
                Utils.JsonStringBuilder progressBuilder = new Utils.JsonStringBuilder();
                progressBuilder.append("url", "");
                progressBuilder.append("percent", progress);
                progressBuilder.append("downloadedBytes", info.getCurBytes());
                progressBuilder.append("totalBytes", info.getTotalBytes());
                // 瞬时速度乘以 1024 后上报
                progressBuilder.append("downloadSpeed", (long) info.getTransientSpeed() << 10);
                progressBuilder.append("downloadedFilesCount", info.getDownloadedFilesCount());
                progressBuilder.append("totalFilesCount", info.getTotalFilesCount());

                Logger.d(Tag, "OnMultiProgress: " + progressBuilder);
                listener.onMultiProgress(progressBuilder.build());
            }

            @Override
            public void OnMultiFail(DownloadMultiInfo info) {
                Logger.d(Tag, "OnMultiFail: " + info.toString());
                // Fail, success and cancel each release the batch URLs, notify the listener, then
                // unregister this listener. Unlike the single-file bridge, they leave
                // downloadedUrlCount unchanged.
                popUrls.run();
                listener.onMultiComplete(false, RocketDownloaderUtils.getErrorMsg(info));
                Downloader.getInstance().unRegisterDownloadMultiListener(taskId);
            }

            @Override
            public void OnMultiPause(DownloadMultiInfo info) {
                Logger.d(Tag, "OnMultiPause: " + info.toString());
                listener.onMultiPause();
            }

            @Override
            public void OnMultiSuccess(DownloadMultiInfo info) {
                Logger.d(Tag, "OnMultiSuccess: " + info.toString());
                // A final progress report goes out first, so the listener sees the end totals
                // before completion.
                OnMultiProgress(info);
                popUrls.run();
                listener.onMultiComplete(true, RocketDownloaderUtils.getErrorMsg(info));
                Downloader.getInstance().unRegisterDownloadMultiListener(taskId);
            }

            @Override
            public void OnMultiCancel(DownloadMultiInfo info) {
                Logger.d(Tag, "OnMultiCancel: " + info.toString());
                popUrls.run();
                // Reports how many files did not finish: 5 in total with 3 downloaded gives 2.
                listener.onMultiStopped(info.getTotalFilesCount() - info.getDownloadedFilesCount());
                Downloader.getInstance().unRegisterDownloadMultiListener(taskId);
            }
        });

        // As in startDownload, the cap is set before start, even when it is 0.
        Downloader.getInstance().setThrottleNetSpeed(taskId, (int) maxSpeed);

        if (0 != maxSpeed) {
            Logger.d(Tag, "startBatchDownload: set max download speed ok, taskId == " + taskId);
        } else {
            Logger.d(Tag, "startBatchDownload: not limit max download speed, taskId == " + taskId);
        }

        Downloader.getInstance().start(taskId);
        Logger.d(Tag, "startBatchDownload: new task start ok, taskId == " + taskId);
    }

    @Override
    public void stopDownload(String url) {
        // For a batch URL this cancels every file in the batch, not only the named one; unknown
        // URLs are ignored.
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d(Tag, String.format("stopDownload(url: %s [taskId: %s])",
                url, taskId == null ? "null" : String.valueOf(taskId)));

        if (null == taskId) {
            return;
        }

        // true is passed in the argument position where stopAll passes isDeleteDownloadedFile.
        Downloader.getInstance().cancel(taskId, true);
    }

    @Override
    public void pauseDownload(String url) {
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d(Tag, String.format("pauseDownload(url: %s [taskId: %s])",
                url, taskId == null ? "null" : String.valueOf(taskId)));

        if (null == taskId) {
            return;
        }

        Downloader.getInstance().pause(taskId);
    }

    @Override
    public void resumeDownload(String url) {
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d(Tag, String.format("resumeDownload(url: %s [taskId: %s])",
                url, taskId == null ? "null" : String.valueOf(taskId)));

        if (null == taskId) {
            return;
        }

        // Resuming is done by calling start again on the same task id.
        Downloader.getInstance().start(taskId);
    }

    @Override
    public void setThrottleNetSpeed(String url, long throttleNetSpeed) {
        Integer taskId = downloadingUrlMap.get(url);
        // Formatter prints null for a null argument under %d, so logging before the null check
        // does not throw.
        Logger.d(Tag, String.format("setThrottleNetSpeed(url: %s [taskId: %d], throttleNetSpeed: %d)",
                url, taskId, throttleNetSpeed));

        if (null == taskId) {
            return;
        }

        // Changes only this task and leaves maxSpeed alone, so a later setMaxDownloadSpeed call
        // overrides it.
        Downloader.getInstance().setThrottleNetSpeed(taskId, (int) throttleNetSpeed);
    }

    @Override
    public void stopAll(boolean isDeleteDownloadedFile) {
        Logger.d(Tag, "stopAll(isDeleteDownloadedFile: " + isDeleteDownloadedFile
                + ")");
        // Cancels every tracked task and then clears both maps. Bridge callbacks that arrive
        // afterwards find no task and skip the counter update.
        for (int id : downloaderTaskMap.keySet()) {
            Downloader.getInstance().cancel(id, isDeleteDownloadedFile);
        }
        downloaderTaskMap.clear();
        downloadingUrlMap.clear();
    }

    @Override
    public void setWorkerCount(int count) {
        // Worker count cannot be set here; the call only logs a warning.
        Logger.w(Tag, String.format("setWorkerCount(count: %d) is not support!!!!!", count));
    }

    @Override
    public int getWorkerCount() {
        Logger.w(Tag, "getWorkerCount(): is not support!!!!!");
        // Always returns -1 without asking the library.
        return -1;
    }
}

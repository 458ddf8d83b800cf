/*
 * Stand-in for the vendor SDK's download module interface (the SDK can't be had here). Tasks are
 * known by their url; the throttle is in KiB/s, 0 unlimited.
 */
package com.bytedance.ttgame.module.download.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IDownloadService extends IModuleApi {
    void startDownload(DownloadConfig config, IDownloadListener listener);

    void pauseDownload(String url);

    void resumeDownload(String url);

    void deleteDownload(String url);

    void setDownlodingTaskCountMax(int max);

    int getDownlodingTaskCountMax();

    void setThrottleNetSpeed(String url, long speed);
}

/*
 * Fallback agent that DownloaderAgent.createInstance chooses when no class is configured or
 * creation fails; every operation is a no-op, so downloads never start and listeners are never
 * called.
 */
package com.lannorio.downloader;

public class DefaultDownloaderAgent extends DownloaderAgent
{
    public DefaultDownloaderAgent()
    {
    }

    @Override
    public void startDownload(String downloadParams, DownloaderListener listener)
    {

    }
    
    @Override
    public void resumeDownload(String url)
    {

    }

    @Override
    public void setThrottleNetSpeed(String url, long speed)
    {

    }
    
    @Override
    public void stopDownload(String url)
    {

    }
    
    @Override
    public void startBatchDownload(String downloadParam, boolean showNotify, DownloaderListener listener)
    {

    }

    @Override
    public void pauseDownload(String url)
    {

    }
    
    @Override
    public void stopAll(boolean isDeleteDownloadedFile)
    {

    }

    @Override
    public void setWorkerCount(int newWorkerCount)
    {

    }

    @Override
    public int getWorkerCount() {
        // Reports zero workers, matching the absence of any download work.
        return 0;
    }
}

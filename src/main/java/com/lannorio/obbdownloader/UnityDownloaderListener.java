/*
 * Callbacks that receive flattened progress, state changes and connection notices.
 */
package com.lannorio.obbdownloader;

public interface UnityDownloaderListener
{
	void onDownloadProgress(long totalSize, long downloadedSize, long timeRemaining, float percent);
	void onDownloadStateChanged(int newState);
	void onServiceConnected();
}

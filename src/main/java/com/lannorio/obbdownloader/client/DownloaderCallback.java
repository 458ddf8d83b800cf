/*
 * What a client of the OBB download service hears: the service's messenger once bound, progress,
 * and state changes (5 = completed; see UnityDownloaderService for the others).
 */
package com.lannorio.obbdownloader.client;

import android.os.Messenger;

public interface DownloaderCallback {
    void onServiceConnected(Messenger serviceMessenger);

    void onDownloadProgress(DownloadProgress progress);

    void onDownloadStateChanged(int state);
}

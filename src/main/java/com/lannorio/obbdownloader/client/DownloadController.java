/*
 * Commands to the OBB download service. Flag 1 lets the download use a mobile network.
 */
package com.lannorio.obbdownloader.client;

import android.os.Messenger;

public interface DownloadController {
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void setClientMessenger(Messenger clientMessenger);

    void pause();

    void resume();

    void setFlags(int flags);
}

/*
 * Storage figures for the media copies: the bytes free for this app on the primary external
 * storage.
 */
package com.lannorio.android;

import android.os.Environment;
import android.os.StatFs;

public final class DiskTool {
    public static long getFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}

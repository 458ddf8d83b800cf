/*
 * Stand-in for the vendor SDK's process helper (the SDK can't be had here): the main process is the
 * one named after the package.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.app.Application;
import android.content.Context;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static boolean isInMainProcess(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}

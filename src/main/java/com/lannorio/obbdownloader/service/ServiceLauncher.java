/*
 * Starts the OBB download service when the expansion file is missing. The file is
 * main.<versionCode>.<package>.obb in the app's OBB folder; it appears there only once complete.
 */
package com.lannorio.obbdownloader.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

public final class ServiceLauncher {
    private static final int NO_DOWNLOAD_REQUIRED = 0;
    private static final int DOWNLOAD_REQUIRED = 2;

    private ServiceLauncher() {
    }

    public static File getObbFile(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return new File(context.getObbDir(), "main." + info.versionCode + "." + context.getPackageName() + ".obb");
    }

    /**
     * Answers NO_DOWNLOAD_REQUIRED when the file is in place, else starts the service and answers
     * DOWNLOAD_REQUIRED. clickIntent is what a download notification would open; the service
     * shows none.
     */
    public static int startServiceIfRequired(Context context, PendingIntent clickIntent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        if (getObbFile(context).isFile()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass));
        return DOWNLOAD_REQUIRED;
    }

    /**
     * Restarts the service (from the retry alarm) with the alarm's extras, unless the file is in
     * place by now. Android refuses to start a service from the background from API 26 on; then
     * the retry waits for the next startServiceIfRequired.
     */
    public static void startServiceWithIntent(Context context, Intent intent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        if (getObbFile(context).isFile()) {
            return;
        }
        Intent start = new Intent(context, serviceClass);
        if (intent.getExtras() != null) {
            start.putExtras(intent.getExtras());
        }
        try {
            context.startService(start);
        } catch (IllegalStateException e) {
            Log.w("OBB", "cannot restart the download service from the background", e);
        }
    }
}

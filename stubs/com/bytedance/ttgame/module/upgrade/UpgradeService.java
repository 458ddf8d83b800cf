/*
 * Stand-in for the vendor SDK's app upgrade service (the SDK can't be had here); there is no
 * update server: the latest version is what setLatestVersion was given. The check compares it
 * with the installed versionCode and hands a newer one to the custom dialog, or reports success
 * when there is nothing to do. The upgrade downloads the package from its URL into the cache,
 * reports the progress to the custom dialog chunk by chunk, and then reports success.
 */
package com.bytedance.ttgame.module.upgrade;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpgradeService implements IUpgradeService {
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_DONE = 2;
    private static final int STATUS_FAILED = 3;
    private static final int CODE_FAILED = 5001;
    private static final int CHUNK = 64 * 1024;

    private IUpgradeCallBack callBack;
    private ICustomDialogUI dialog;
    private long latestVersion;
    private String latestUrl;
    private boolean force;

    /** What the update server would announce: the latest versionCode and where its package is. */
    public void setLatestVersion(long versionCode, String downloadUrl, boolean force) {
        this.latestVersion = versionCode;
        this.latestUrl = downloadUrl;
        this.force = force;
    }

    @Override
    public void setUpgradeCallBack(IUpgradeCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setCustomDialog(ICustomDialogUI dialog) {
        this.dialog = dialog;
    }

    @Override
    public void tryForceUpgrade(Activity activity) {
        long installed = installedVersion(activity);
        if (latestVersion <= installed) {
            if (callBack != null) callBack.onUpgradeSuccess();
        } else if (dialog == null) {
            failed("no upgrade dialog");
        } else {
            dialog.customDialog(new UpgradeCheckResult(latestVersion, installed, latestUrl, force,
                    "New version", "Version " + latestVersion + " is available (installed " + installed + ")."));
        }
    }

    @Override
    public void startForceUpgrade(Activity activity) {
        long installed = installedVersion(activity);
        if (latestVersion <= installed || latestUrl == null || latestUrl.isEmpty()) {
            failed("no newer version to download");
            return;
        }
        File target = new File(activity.getCacheDir(), "upgrade-" + latestVersion + ".apk");
        long cur = 0;
        long total = -1;
        try {
            URLConnection connection = new URL(latestUrl).openConnection();
            total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[CHUNK];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    cur += n;
                    progress(cur, total, STATUS_DOWNLOADING);
                }
            }
        } catch (IOException e) {
            progress(cur, total, STATUS_FAILED);
            failed("download failed: " + e.getMessage());
            return;
        }
        progress(cur, cur, STATUS_DONE);
        if (callBack != null) callBack.onUpgradeSuccess();
    }

    private static long installedVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("the running app is not installed", e);
        }
    }

    private void progress(long cur, long total, int status) {
        if (dialog != null) dialog.downloadUpdate(cur, total, status);
    }

    private void failed(String message) {
        if (callBack != null) callBack.onUpgradeFailed(new GSDKError(CODE_FAILED, message));
    }
}

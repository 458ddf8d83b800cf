/*
 * Uploads the logcat file at the given path through CrashAgent under the "logcat_file" and
 * "logcat" names, with a fixed JSON tag, and reports the outcome to a CrashUploadCallback built
 * around this runnable.
 */
package com.lannorio.android;

import com.lannorio.crash.CrashAgent;

class CrashLogUploader implements Runnable {

    final String logFilePath;

    CrashLogUploader(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    @Override
    public void run() {
        CrashUploadCallback callback = new CrashUploadCallback(this);
        CrashAgent.getInstance().uploadFileAtPath(
                "logcat_file",
                "logcat",
                "{\"Upload\":\"log\"}",
                logFilePath,
                callback
        );
    }
}

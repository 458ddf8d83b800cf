/*
 * Logs the outcome of a CrashLogUploader's upload, with the file's path.
 */
package com.lannorio.android;

import com.lannorio.Logger.Logger;
import com.lannorio.crash.UploadFileCallback;

/**
 * Keeps its uploader so that, when the result arrives, the log line names the file that was sent.
 */
class CrashUploadCallback implements UploadFileCallback {
    final CrashLogUploader uploader;

    CrashUploadCallback(CrashLogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onResult(boolean success, String message) {
        if (success) {
            Logger.i("LogcatTool", "upload " + uploader.logFilePath + " ok");
        } else {
            // Failures are logged at error level with the message the upload returned.
            Logger.e("LogcatTool", "upload " + uploader.logFilePath + " failed: " + message);
        }
    }
}

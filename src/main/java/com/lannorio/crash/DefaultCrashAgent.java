/*
 * Fallback CrashAgent that createInstance uses when no crash agent is configured or it could not be
 * created. It has no crash service to upload to, so every upload answers failure at once.
 */
package com.lannorio.crash;

import com.lannorio.Logger.Logger;

final class DefaultCrashAgent extends CrashAgent {
    @Override
    public void uploadFileAtPath(String key, String type, String extraJson, String filePath,
                                 UploadFileCallback callback) {
        Logger.i("CrashAgent", "DefaultCrashAgent.uploadFileAtPath: " + filePath);
        callback.onResult(false, "no crash agent");
    }
}

/*
 * Answer to CrashAgent.uploadFileAtPath: whether the file was uploaded, with a message saying why
 * not when it was not.
 */
package com.lannorio.crash;

public interface UploadFileCallback {
    void onResult(boolean success, String message);
}

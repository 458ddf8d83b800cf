/*
 * The game's receiver of upload progress, in percent, for the given task.
 */
package com.lannorio.uploadmedia;

public interface UploadProgressListener {
    void onUploading(int progress, String taskId);
}

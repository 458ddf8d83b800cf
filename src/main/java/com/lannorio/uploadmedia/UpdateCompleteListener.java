/*
 * The game's receiver of an upload's end: whether it went through, and {code, taskId} as JSON.
 */
package com.lannorio.uploadmedia;

public interface UpdateCompleteListener {
    void onUpdateComplete(boolean done, String json);
}

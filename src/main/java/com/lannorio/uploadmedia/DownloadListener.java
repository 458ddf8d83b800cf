/*
 * The game's receiver of image download results, as JSON.
 */
package com.lannorio.uploadmedia;

public interface DownloadListener {
    void onSuccess(boolean success, String json);
    void onFailed(boolean success, String json);
}

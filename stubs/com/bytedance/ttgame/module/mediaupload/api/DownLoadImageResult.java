/*
 * Stand-in for the vendor SDK's downloaded image (the SDK can't be had here): where it was saved.
 */
package com.bytedance.ttgame.module.mediaupload.api;

public class DownLoadImageResult {
    private final String url;

    public DownLoadImageResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

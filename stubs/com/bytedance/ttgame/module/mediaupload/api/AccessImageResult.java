/*
 * Stand-in for the vendor SDK's picked local images (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.mediaupload.api;

import java.util.List;

public class AccessImageResult {
    private final int imageSource;
    private final List<String> imagePaths;

    public AccessImageResult(int imageSource, List<String> imagePaths) {
        this.imageSource = imageSource;
        this.imagePaths = imagePaths;
    }
}

/*
 * Stand-in for the vendor SDK's uploaded image (the SDK can't be had here), a value whose third
 * component tells whether the image was accepted.
 */
package com.bytedance.ttgame.module.mediaupload.api;

public final class UploadImageResult {
    private final String imageId;
    private final String filePath;
    private final Boolean success;
    private final String extra;

    public UploadImageResult(String imageId, String filePath, Boolean success, String extra) {
        this.imageId = imageId;
        this.filePath = filePath;
        this.success = success;
        this.extra = extra;
    }

    public Boolean component3() {
        return success;
    }

    @Override
    public String toString() {
        return "UploadImageResult(imageId=" + imageId + ", filePath=" + filePath + ", success=" + success
                + ", extra=" + extra + ")";
    }
}

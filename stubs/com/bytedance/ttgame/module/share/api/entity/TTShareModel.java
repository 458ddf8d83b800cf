/*
 * Stand-in for the vendor SDK's share content (the SDK can't be had here): what to share, what it
 * is limited to, and where the result goes. Unset values are null or false.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

public class TTShareModel {
    public final String title;
    public final String text;
    public final String linkUrl;
    public final boolean isOnlyShareH5;
    public final boolean isOnlyShareImage;
    public final String videoUrl;
    public final boolean isOnlyShareVideo;
    public final TTShareItemType shareType;
    public final String thumbnailUrl;
    public final TTShareEventCallback callback;

    private TTShareModel(Builder b) {
        title = b.title;
        text = b.text;
        linkUrl = b.linkUrl;
        isOnlyShareH5 = b.isOnlyShareH5;
        isOnlyShareImage = b.isOnlyShareImage;
        videoUrl = b.videoUrl;
        isOnlyShareVideo = b.isOnlyShareVideo;
        shareType = b.shareType;
        thumbnailUrl = b.thumbnailUrl;
        callback = b.callback;
    }

    public static class Builder {
        private String title;
        private String text;
        private String linkUrl;
        private boolean isOnlyShareH5;
        private boolean isOnlyShareImage;
        private String videoUrl;
        private boolean isOnlyShareVideo;
        private TTShareItemType shareType;
        private String thumbnailUrl;
        private TTShareEventCallback callback;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder setIsOnlyShareH5(boolean onlyH5) {
            this.isOnlyShareH5 = onlyH5;
            return this;
        }

        public Builder setIsOnlyShareImage(boolean onlyImage) {
            this.isOnlyShareImage = onlyImage;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setIsOnlyShareVideo(boolean onlyVideo) {
            this.isOnlyShareVideo = onlyVideo;
            return this;
        }

        public Builder setShareType(TTShareItemType shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setEventCallBack(TTShareEventCallback callback) {
            this.callback = callback;
            return this;
        }

        public TTShareModel build() {
            return new TTShareModel(this);
        }
    }
}

/*
 * Stand-in for the vendor SDK's share panel request builder (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

public class TTPanelContentBuilder {
    private TTShareModel shareContent;
    private String panelId;

    public TTPanelContentBuilder(Activity activity) {
    }

    public TTPanelContentBuilder withShareContent(TTShareModel shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public TTPanelContentBuilder withPanelId(String panelId) {
        this.panelId = panelId;
        return this;
    }

    public TTPanelContent build() {
        return new TTPanelContent(shareContent, panelId);
    }
}

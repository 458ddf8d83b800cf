/*
 * Stand-in for the vendor SDK's share panel request (the SDK can't be had here): the content and
 * the panel to show it in.
 */
package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

public class TTPanelContent {
    public final TTShareModel shareContent;
    public final String panelId;

    TTPanelContent(TTShareModel shareContent, String panelId) {
        this.shareContent = shareContent;
        this.panelId = panelId;
    }
}

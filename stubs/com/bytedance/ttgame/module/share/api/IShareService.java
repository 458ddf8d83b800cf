/*
 * Stand-in for the vendor SDK's share service interface (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;

public interface IShareService extends IModuleApi {
    void share(Activity activity, TTShareModel model);

    void showPanel(Activity activity, TTPanelContent content);

    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Stand-in for the vendor SDK's rating service interface (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.rating.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

public interface IRatingService extends IModuleApi {
    void showRatingView(Activity activity, IRatingConfig config);

    void setCustomUICallback(ICustomRatingDialog callback);
}

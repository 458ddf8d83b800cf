/*
 * Stand-in for the vendor SDK's rating prompt settings, answered by the game (the SDK can't be had
 * here).
 */
package com.bytedance.ttgame.module.rating.api.configration;

import android.content.Context;

public interface IRatingConfig {
    void goToFeedback(Context context, String param);

    boolean needShowDefaultDialog();

    IRatingUIConfig defaultUIConfig();

    boolean serverJudge();

    String packageName();
}

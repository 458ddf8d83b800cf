/*
 * Stand-in for the vendor SDK's Firebase analytics service interface (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.firebase.api;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IFirebaseService extends IModuleApi {
    void sendPayAnalyticsEvent(Activity activity, String eventName, float value, String currency);

    void sendAnalyticsEvent(Activity activity, String eventName, Bundle params);
}

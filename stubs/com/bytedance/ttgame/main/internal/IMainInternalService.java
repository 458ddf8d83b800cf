/*
 * Stand-in for the vendor SDK's core internal service (the SDK can't be had here): the app context,
 * interface statistics and the SDK configuration.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

public interface IMainInternalService extends IModuleApi {
    Context getAppContext();

    void sendItfStatistics(String name, Map<String, Object> params);

    SdkConfig getSdkConfig();
}

/*
 * Stand-in for the vendor SDK's AppsFlyer service interface (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.appsflyer.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IAppsFlyerService extends IModuleApi {
    void setAFDeepLinkDataCallback(AppsFlyerDeepLinkCallback callback);
}

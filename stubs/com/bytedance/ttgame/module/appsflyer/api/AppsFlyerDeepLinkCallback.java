/*
 * Stand-in for the vendor SDK's deep-link callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.appsflyer.api;

import java.util.Map;

public interface AppsFlyerDeepLinkCallback {
    void onAppsFlyerDeepLinking(Map<String, String> data);
}

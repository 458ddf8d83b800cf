/*
 * Stand-in for the vendor SDK's AB-test update listener (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.abtest.api;

public interface ABSettingUpdateListener {
    void onSettingUpdate();
}

/*
 * Stand-in for the vendor SDK's upgrade result callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IUpgradeCallBack {
    void onUpgradeSuccess();

    void onUpgradeFailed(GSDKError error);
}

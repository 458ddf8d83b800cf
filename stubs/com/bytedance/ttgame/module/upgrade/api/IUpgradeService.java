/*
 * Stand-in for the vendor SDK's app upgrade service interface (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.upgrade.api;

import android.app.Activity;

public interface IUpgradeService {
    void setUpgradeCallBack(IUpgradeCallBack callBack);

    void setCustomDialog(ICustomDialogUI dialog);

    void tryForceUpgrade(Activity activity);

    void startForceUpgrade(Activity activity);
}

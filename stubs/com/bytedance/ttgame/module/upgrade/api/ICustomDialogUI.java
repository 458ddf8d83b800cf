/*
 * Stand-in for the vendor SDK's hooks of an upgrade dialog the game draws itself (the SDK can't be
 * had here): the found upgrade, then the download's progress.
 */
package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

public interface ICustomDialogUI {
    void customDialog(UpgradeCheckResult result);

    void downloadUpdate(long cur, long total, int status);
}

/*
 * Stand-in for the vendor SDK's receiver of the game's own rating dialog events (the SDK can't be
 * had here).
 */
package com.bytedance.ttgame.module.rating.api.callback;

public interface IRatingDialogCallback {
    void onDialogShow();

    void onDialogDismiss();

    void onPraiseBtnClick();

    void onFeedbackBtnClick();
}

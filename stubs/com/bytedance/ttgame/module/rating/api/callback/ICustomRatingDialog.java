/*
 * Stand-in for the vendor SDK's hook that asks the game to show its own rating dialog (the SDK
 * can't be had here).
 */
package com.bytedance.ttgame.module.rating.api.callback;

public interface ICustomRatingDialog {
    void onCustomRatingShow();
}

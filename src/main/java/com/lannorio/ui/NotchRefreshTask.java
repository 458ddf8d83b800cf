/*
 * Scheduled task that, on each tick, recomputes and reports the safe area for the context it was
 * built with.
 */
package com.lannorio.ui;

import android.content.Context;

/**
 * 用于轮询刷新安全区状态
 */

final class NotchRefreshTask implements Runnable {

    private Context context;


    public NotchRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        NotchUtils.updateSafeArea(context);
    }
}

/*
 * The splash's last step: marks the splash as shown for this process, starts the game activity
 * and closes the splash.
 */
package com.lannorio.android;

import android.content.Intent;

import com.lannorio.unity.OasisPlayerActivity;

class SplashMainRunnable implements Runnable {
    final SplashActivity activity;

    SplashMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.splashShown = true;
        activity.startActivity(new Intent(activity, OasisPlayerActivity.class));
        activity.finish();
    }
}

/*
 * Runs on the UI thread. It makes the player activity's views visible when the current activity is
 * OasisPlayerActivity, and logs an error otherwise. It then detaches the registered splash view
 * from its parent.
 */
package com.lannorio.android;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.lannorio.unity.OasisPlayerActivity;

class SplashViewRemover implements Runnable {
    @Override
    public void run() {
        Activity currentActivity = ActivityManager.getActivity();
        if (currentActivity instanceof OasisPlayerActivity) {
            ((OasisPlayerActivity)currentActivity).setAllViewsVisible();
            Log.d(SplashManager.Tag, "setAllViewsVisible ok.");
        } else {
            Log.e(SplashManager.Tag, new Exception("activity not OasisPlayerActivity!").toString());
        }
        ViewGroup parent = (ViewGroup)SplashManager.staticSplashView.getParent();
        parent.removeView(SplashManager.staticSplashView);
        // Clearing the reference means a later closeStaticSplashView call only logs an error.
        SplashManager.staticSplashView = null;
    }
}

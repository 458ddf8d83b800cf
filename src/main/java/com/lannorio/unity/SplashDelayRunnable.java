/*
 * First splash step, run after the configured delay. It carries the activity, the game view and
 * the image that the later steps share.
 */
package com.lannorio.unity;

import android.view.View;
import android.widget.ImageView;

class SplashDelayRunnable implements Runnable {

    final OasisPlayerActivity activity;
    final View splashView;
    final ImageView splashImage;

    SplashDelayRunnable(OasisPlayerActivity activity, View splashView, ImageView splashImage){
        this.activity = activity;
        this.splashView = splashView;
        this.splashImage = splashImage;
    }

    @Override
    public void run() {
        // Posts to the game view's queue, so the attach step runs on the UI thread after that
        // view's pending work.
        splashView.post(new SplashAttachRunnable(this));
    }
}

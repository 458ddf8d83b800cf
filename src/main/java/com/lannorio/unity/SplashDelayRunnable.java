/*
 * First splash step, run after the configured delay. It carries the activity, the game view and
 * the image that the later steps share.
 */
package com.lannorio.unity;

import android.view.View;
import android.widget.ImageView;

class SplashDelayRunnable implements Runnable {

    final OasisPlayerActivity activity;
    final View contentView;
    final ImageView splashImage;

    SplashDelayRunnable(OasisPlayerActivity activity, View contentView, ImageView splashImage){
        this.activity = activity;
        this.contentView = contentView;
        this.splashImage = splashImage;
    }

    @Override
    public void run() {
        // Posts to the game view's queue, so the attach step runs on the UI thread after that
        // view's pending work.
        contentView.post(new SplashAttachRunnable(this));
    }
}

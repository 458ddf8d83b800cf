/*
 * Reads the content view's size once it has been laid out, then posts SplashImageScaler to the
 * image view's queue so the scaling runs after that view's layout too.
 */
package com.lannorio.android;

import android.view.View;

class SplashLayoutWaiter implements Runnable {
    final SplashActivity activity;
    final View view;

    SplashLayoutWaiter(SplashActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {

        final int viewHeight = view.getHeight();
        final int viewWidth  = view.getWidth();

        activity.splashImageView.post( new SplashImageScaler(this, viewHeight, viewWidth) );
    }
}

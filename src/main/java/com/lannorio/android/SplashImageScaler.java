/*
 * Resizes the splash image against the content view's size. The fit modes multiply both sides by
 * one factor, which keeps the aspect ratio. OriginCenter keeps a factor of 1.
 */
package com.lannorio.android;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

class SplashImageScaler implements Runnable {

    final SplashLayoutWaiter owner;
    final int viewHeight;
    final int viewWidth;

    SplashImageScaler(SplashLayoutWaiter owner, int viewHeight, int viewWidth) {
        this.owner = owner;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
    }

    @Override
    public void run() {

        final int originalImageWidth  = owner.activity.splashImageView.getWidth();
        final int originalImageHeight = owner.activity.splashImageView.getHeight();

        float scale = 1f;

        switch (owner.activity.alignMode) {
            case ScaleFitWidthCenter:
                // For example, a 1080×1920 view with a 540×800 image gives a factor of 2.0, so the
                // image becomes 1080×1600.
                scale = viewWidth * 1f / originalImageWidth;
                break;
            case ScaleFitHeightCenter:
                scale = viewHeight * 1f / originalImageHeight;
                break;
            default:
                break;
        }

        // Casting to int truncates the scaled size, and Gravity.CENTER centers the image in its
        // parent.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                (int) (originalImageWidth * scale),
                (int) (originalImageHeight * scale),
                Gravity.CENTER);

        // FIT_XY stretches the drawable to fill the new bounds exactly.
        owner.activity.splashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        owner.activity.splashImageView.setLayoutParams(lp);
    }
}

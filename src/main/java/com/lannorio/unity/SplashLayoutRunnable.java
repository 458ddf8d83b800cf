/*
 * Last splash step: it scales the image according to the chosen align mode, shows it on top and
 * marks the splash as shown.
 */
package com.lannorio.unity;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

class SplashLayoutRunnable implements Runnable {

    final SplashAttachRunnable attachTask;
    final int viewHeight;
    final int viewWidth;

    SplashLayoutRunnable(SplashAttachRunnable attachTask, int viewHeight, int viewWidth){
        this.attachTask = attachTask;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
    }

    @Override
    public void run() {
        // Skips the step if an earlier run already showed the splash.
        if(attachTask.delayTask.activity.splashShown)
            return;
        
        // This task was posted to the image after it was added with WRAP_CONTENT, so these are its
        // measured size at that point.
        int originalWidth = attachTask.delayTask.splashImage.getWidth();
        int originalHeight = attachTask.delayTask.splashImage.getHeight();

        // ScaleFitHeightCenter matches the content view height and ScaleFitWidthCenter its width,
        // with one factor for both sides; e.g. a 512x256 image on a 1080-high view gives 4.21875
        // and 2160x1080. Other modes keep the size.
        float scale = 1.0f;
        switch (attachTask.delayTask.activity.splashAlign)
        {
            case ScaleFitHeightCenter:
                scale = viewHeight * 1.0f / originalHeight;
                break;
            case ScaleFitWidthCenter:
                scale = viewWidth * 1.0f / originalWidth;
                break;
            default:
                break;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(originalWidth * scale), (int)(originalHeight * scale), Gravity.CENTER);
        // FIT_XY fills the computed box, which keeps the image's own ratio.
        attachTask.delayTask.splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
        attachTask.delayTask.splashImage.setLayoutParams(layoutParams);
        attachTask.delayTask.splashImage.setAlpha(1f);
        attachTask.delayTask.splashImage.bringToFront();

        attachTask.delayTask.activity.splashShown = true;
    }
}

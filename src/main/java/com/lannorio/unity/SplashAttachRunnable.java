/*
 * Middle splash step: it reads the content view size, adds the image hidden and centered, then
 * queues the sizing step.
 */
package com.lannorio.unity;

import android.view.Gravity;
import android.widget.FrameLayout;

class SplashAttachRunnable implements Runnable {

    final SplashDelayRunnable delayTask;

    SplashAttachRunnable(SplashDelayRunnable delayTask){
        this.delayTask = delayTask;
    }

    @Override
    public void run() {
        if(delayTask.activity.splashShown)
            return;
        
        // Posted on this view, so its laid-out size is read here; INVISIBLE views still keep their
        // size.
        int viewHeight = delayTask.contentView.getHeight();
        int viewWidth = delayTask.contentView.getWidth();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        delayTask.activity.addContentView(delayTask.splashImage, layoutParams);
        // Alpha 0 keeps the image unseen until SplashLayoutRunnable has sized it. Posting to the
        // image lets the image's own layout happen first.
        delayTask.splashImage.setAlpha(0.0f);
        delayTask.splashImage.post(new SplashLayoutRunnable(this, viewHeight, viewWidth));
    }
}

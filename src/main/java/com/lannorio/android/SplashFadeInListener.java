/*
 * When the fade-in ends, posts fadeOutAction after keepTime so the image stays fully visible for
 * that long.
 */
package com.lannorio.android;

import android.animation.Animator;

class SplashFadeInListener extends SplashActivity.SplashAnimatorAdapter {
    final SplashActivity activity;

    SplashFadeInListener(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        activity.mainHandler.postDelayed(activity.fadeOutAction, activity.keepTime);
    }
}

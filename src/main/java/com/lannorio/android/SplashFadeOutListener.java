/*
 * When the fade-out animation ends, runs the splash activity's finishAction on the animation
 * callback.
 */
package com.lannorio.android;

import android.animation.Animator;

class SplashFadeOutListener extends SplashActivity.SplashAnimatorAdapter {
    final SplashFadeOutStarter owner;

    SplashFadeOutListener(SplashFadeOutStarter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        owner.activity.finishAction.run();
    }
}

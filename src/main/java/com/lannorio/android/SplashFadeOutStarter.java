/*
 * Starts the fade-out after the keep delay. It animates the image's alpha to 0 over fadeOutTime,
 * and SplashFadeOutListener then finishes. A fadeOutTime of zero or less finishes immediately.
 */
package com.lannorio.android;

class SplashFadeOutStarter implements Runnable {
    final SplashActivity activity;

    SplashFadeOutStarter(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.fadeOutTime <= activity.epsilon)
            activity.finishAction.run();
        else {
            activity.splashImageView
                    .animate().alphaBy(1f).alpha(0f)
                    .setDuration(activity.fadeOutTime)
                    .setListener( new SplashFadeOutListener(this) );
        }
    }
}

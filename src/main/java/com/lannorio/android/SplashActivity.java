/*
 * Shows a full-screen splash image once per process and then hands off through finishAction.
 * onCreate prepares a hidden image and posts SplashLayoutWaiter so the image is scaled after
 * layout. It also reads the timings. onPostResume starts a fade-in, after which
 * SplashFadeInListener waits keepTime. SplashFadeOutStarter then fades the image out, and
 * SplashFadeOutListener runs finishAction. When splashShown is already set, every hook skips this
 * work and onCreate only posts finishAction.
 */
package com.lannorio.android;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorio.Logger.Logger;

public class SplashActivity extends Activity {

    /**
     * Static, so the value is shared by every instance in the process.
     */
    static boolean splashShown = false;
    ImageView splashImageView;
    long fadeInTime;
    long fadeOutTime;
    long keepTime;
    SplashAlignMode alignMode;

    /**
     * Durations are whole milliseconds, so comparing against this threshold means any value of
     * zero or less counts as "no delay".
     */
    final float epsilon = 0.0001f;
    private final String tag = SplashActivity.class.getName();

    /**
     * Bound to the main looper, so the delayed fade and finish steps run on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Runnable finishAction = new SplashMainRunnable(this);
    final Runnable fadeOutAction = new SplashFadeOutStarter(this);

    /**
     * Returns the root of the inflated layout, the first child of the android.R.id.content frame,
     * whose laid-out size drives the scaling.
     */
    private View getContentView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (splashShown) {
            mainHandler.post(finishAction);
            return;
        }

        int flag = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // On KITKAT and later, sticky immersive mode keeps the bars hidden after a swipe briefly
        // reveals them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(flag);
        getWindow().getDecorView().setBackgroundColor(Color.parseColor(getString(R.string.splash_background_color)));
        setContentView(R.layout.android_activity_splash);
        splashImageView = findViewById(R.id.android_image_view_splash);
        splashImageView.setAlpha(0f);


        // The resource string is an ordinal: 0 is OriginCenter, 1 is ScaleFitHeightCenter, 2 is
        // ScaleFitWidthCenter. This line sits outside the try, so a value that is not a number or
        // is out of range makes onCreate throw.
        alignMode = SplashAlignMode.values()[Integer.parseInt(getString(R.string.dynamic_splash_align_mode))];

        // Scale the splash image once the content view has been laid out.
        View view = getContentView();
        // post defers the scaling until after the current layout pass, when the view's width and
        // height are known.
        view.post(new SplashLayoutWaiter(this, view));

        // If any value fails to parse, all three fall back to the defaults together.
        try {
            fadeInTime  = Long.parseLong( getString(R.string.splash_fade_in_time) );
            fadeOutTime = Long.parseLong( getString(R.string.splash_fade_out_time) );
            keepTime    = Long.parseLong( getString(R.string.splash_keep_time) );
        }
        catch (Exception e) {
            fadeInTime  = 500;
            fadeOutTime = 500;
            keepTime    = 1000;
            Logger.e(tag, e.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashShown) return;
        // Passing (0, 0) suppresses the window transition animation when the splash is left.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (splashShown) return;
        // A zero fade-in skips the animation and goes straight to the keep delay. For example,
        // with fade-in 500, keep 1000 and fade-out 500, finishAction runs about 2000 ms after
        // resume.
        if (fadeInTime <= epsilon) {
            if (keepTime <= epsilon)
                fadeOutAction.run();
            else
                mainHandler.postDelayed(fadeOutAction, keepTime);
        }
        else {
            splashImageView
                    .animate().alphaBy(0f).alpha(1f)
                    .setDuration(fadeInTime)
                    .setListener( new SplashFadeInListener(this) );
        }
    }

    /**
     * Base implementation of the {@link Animator.AnimatorListener} interface
     * making child classes able to override individual methods only.
     */
    static class SplashAnimatorAdapter implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(final Animator animation){
            /* Do nothing. */
        }
        @Override
        public void onAnimationEnd(final Animator animation){
            /* Do nothing. */
        }
        @Override
        public void onAnimationCancel(final Animator animation){
            /* Do nothing. */
        }
        @Override
        public void onAnimationRepeat(final Animator animation){
            /* Do nothing. */
        }
    }
}

/*
 * The static splash over the game view, as OasisPlayerActivity.onCreate sets it up when
 * splash_enable is true (the resources ship it false, so SplashGame reads it as true), and
 * SplashManager.closeStaticSplashView.
 */
package com.lannorio.unity;

import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorio.android.R;
import com.lannorio.android.SplashAlignMode;
import com.lannorio.android.SplashManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaticSplashTest {
    /** The game with splash_enable read as true; every other resource as shipped. */
    public static class SplashGame extends OasisPlayerActivity {
        /**
         * Built once, from the first super.getResources(), so every later call returns the same
         * wrapper.
         */
        private Resources splashOn;

        @Override
        public Resources getResources() {
            Resources res = super.getResources();
            if (splashOn == null) {
                // The wrapper shares the real assets, metrics and configuration; only
                // getString(int) is overridden, so lookups through any other method still see the
                // shipped values.
                splashOn = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.splash_enable ? "true" : super.getString(id);
                    }
                };
            }
            return splashOn;
        }
    }

    private SplashGame game;
    private ViewGroup content;

    /** Starts the game and lets the splash_delay_time (100 ms) pass; align null keeps the resource's. */
    private ImageView showSplash(SplashAlignMode align) {
        // setup() drives the activity through create, start, resume and visible, so its onCreate
        // has already run when get() returns.
        game = Robolectric.buildActivity(SplashGame.class).setup().get();
        content = game.findViewById(android.R.id.content);
        // The alignment is set after onCreate yet still applies, since the splash view is only
        // added by the delayed main-looper task run below.
        if (align != null) game.splashAlign = align;
        // Before the delay passes, the content view holds only the game view and the splash is not
        // attached yet.
        assertEquals(1, content.getChildCount());
        // Advances the paused main looper's clock by 100 ms, running the delayed task that adds
        // the splash as the second child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The splash sits at index 1, above the game view at index 0; if it was never added,
        // getChildAt gives null and the test fails later on it.
        return (ImageView) content.getChildAt(1);
    }

    @Test
    public void splashCoversTheGameScaledToItsHeightUntilClosed() {
        ImageView image = showSplash(null);
        View gameView = content.getChildAt(0);
        assertTrue(game.splashShown);
        assertTrue(image.isShown());
        assertEquals(1f, image.getAlpha(), 0f);
        assertEquals(gameView.getHeight(), image.getHeight()); // static_splash_align_mode 1
        assertEquals(gameView.getHeight(), image.getWidth()); // the icon is square
        // The game view is hidden rather than removed while the splash covers it, and comes back
        // as VISIBLE once the splash is closed.
        assertEquals(View.INVISIBLE, gameView.getVisibility());

        SplashManager.closeStaticSplashView();
        // The close is only checked after idle() runs the main-looper tasks that are pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(image.getParent());
        assertEquals(View.VISIBLE, gameView.getVisibility());
    }

    @Test
    public void otherAlignModesFitTheWidthOrKeepTheImageSize() {
        // Each showSplash call builds a fresh activity and overwrites game and content, so the
        // second check measures only the second activity.
        ImageView image = showSplash(SplashAlignMode.ScaleFitWidthCenter);
        assertEquals(content.getChildAt(0).getWidth(), image.getWidth());
        image = showSplash(SplashAlignMode.OriginCenter);
        // With OriginCenter the view keeps the drawable's own width rather than a size taken from
        // the game view.
        assertEquals(image.getDrawable().getIntrinsicWidth(), image.getWidth());
    }
}

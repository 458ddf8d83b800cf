/*
 * Job 1: the static splash over the game view. splash_enable is false in the resources, so the
 * test does onCreate's splash set-up by hand and then runs the program's own chain
 * (SplashDelayRunnable and the steps it posts) and SplashManager.closeStaticSplashView.
 */
package com.lannorio.unity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaticSplashTest {
    private OasisPlayerActivity game;
    private View gameView;

    private ImageView showSplash(SplashAlignMode mode) {
        game = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        gameView = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        game.splashShown = false;
        game.splashAlign = mode;
        gameView.setVisibility(View.INVISIBLE);
        ImageView image = new ImageView(game);
        SplashManager.setStaticSplashImageView(image);
        image.setImageResource(R.drawable.android_splash_icon_static);
        new SplashDelayRunnable(game, gameView, image).run();
        shadowOf(Looper.getMainLooper()).idle();
        return image;
    }

    @Test
    public void splashCoversTheGameScaledToItsHeightUntilClosed() {
        ImageView image = showSplash(SplashAlignMode.ScaleFitHeightCenter);
        assertTrue(game.splashShown);
        assertTrue(image.isShown());
        assertEquals(1f, image.getAlpha(), 0f);
        assertEquals(gameView.getHeight(), image.getHeight());
        assertEquals(gameView.getHeight(), image.getWidth()); // the icon is square
        assertEquals(View.INVISIBLE, gameView.getVisibility());

        SplashManager.closeStaticSplashView();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(image.getParent());
        assertEquals(View.VISIBLE, gameView.getVisibility());
    }

    @Test
    public void otherAlignModesFitTheWidthOrKeepTheImageSize() {
        ImageView image = showSplash(SplashAlignMode.ScaleFitWidthCenter);
        assertEquals(gameView.getWidth(), image.getWidth());
        image = showSplash(SplashAlignMode.OriginCenter);
        assertEquals(image.getDrawable().getIntrinsicWidth(), image.getWidth());
    }
}

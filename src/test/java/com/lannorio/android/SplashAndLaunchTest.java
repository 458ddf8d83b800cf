/*
 * The dynamic splash (the launcher) hands over to the game once per process, and a
 * deep link reaches the game's URLLauncherListener whether it is set before or after.
 */
package com.lannorio.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAndLaunchTest {
    /**
     * One shadow of the main looper is shared by all tests. idleFor advances its clock and runs
     * whatever falls due.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /**
     * Passes when the next activity started from the given one is the game activity and the given
     * one is finishing.
     */
    private static void assertStartsGame(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(OasisPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void splashFadesInKeepsFadesOutThenStartsTheGameOnce() {
        // The static flag is reset so this launch plays the splash. Within the process it stays
        // set once shown.
        SplashActivity.splashShown = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 400 ms is past the 300 ms fade-in, so the image is fully opaque.
        looper.idleFor(Duration.ofMillis(400)); // fade-in is 300 ms
        ImageView image = splash.findViewById(R.id.android_image_view_splash);
        // The first child of the content frame, whose height the image is expected to match.
        View content = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(image.isShown());
        assertEquals(1f, image.getAlpha(), 0.01f);
        // align mode 1 fits the image to the screen's height
        assertTrue(image.getHeight() > 0);
        assertEquals(content.getHeight(), image.getHeight());
        assertFalse(splash.isFinishing());

        // 1000 ms of keep plus the 300 ms fade-out, with 100 ms to spare. After this the image is
        // transparent, the flag is set and the game has started.
        looper.idleFor(Duration.ofMillis(1000 + 300 + 100)); // keep, fade-out
        assertEquals(0f, image.getAlpha(), 0.01f);
        assertTrue(SplashActivity.splashShown);
        assertStartsGame(splash);

        // A second splash in the same process, with the flag already set, builds no image and
        // hands straight over to the game.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        looper.idle();
        assertNull(again.splashImageView);
        assertStartsGame(again);
    }

    @Test
    public void deepLinkReachesTheListenerSetAfterAndThenAtOnce() {
        List<String> got = new ArrayList<>();
        // The link opens URLLauncherActivity before any listener exists, so the URI is stored and
        // nothing is delivered yet.
        URLLauncherActivity first = Robolectric.buildActivity(URLLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("oasis://open?room=7"))).setup().get();
        assertEquals("oasis://open?room=7", URLLauncherActivity.getUri());
        assertTrue(got.isEmpty());

        // Setting the listener delivers the stored URI at once, within this call.
        URLLauncherActivity.initLauncherListener(got::add);
        assertEquals(Arrays.asList("oasis://open?room=7"), got);
        // The handover to the game is posted, and 10 ms of idle lets it run.
        looper.idleFor(Duration.ofMillis(10));
        assertStartsGame(first);

        // With a listener already set, a new link is delivered during setup, and getUri then
        // returns the latest one.
        Robolectric.buildActivity(URLLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("oasis://gift/3"))).setup();
        assertEquals(Arrays.asList("oasis://open?room=7", "oasis://gift/3"), got);
        assertEquals("oasis://gift/3", URLLauncherActivity.getUri());
    }

    @Test
    public void aLinkWhileTheGameRunsGoesToTheRunningGameActivity() throws Exception {
        // The game activity is declared singleTask in the manifest, so a link while it runs
        // arrives as a new intent to that same activity.
        ActivityInfo game = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), OasisPlayerActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, game.launchMode); // a new intent, not a second activity
    }
}

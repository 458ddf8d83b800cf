/*
 * The safe area reaches the game's SafeAreaProxy when it changes, from the provider that
 * Build.BRAND picks. The Huawei "nova 4" goes through its provider rather than the cutout API.
 */
package com.lannorio.ui;

import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.huawei.android.util.HwNotchSizeUtil;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafeAreaTest {
    /**
     * Read when the test is constructed and put back in restore, since device overwrites these
     * static fields.
     */
    private final String brand = Build.BRAND, model = Build.MODEL;
    private OasisPlayerActivity game;
    private int w, h;

    private void device(String brand, String model) {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        // NotchUtils picks its provider and remembers the last area once per process.
        ReflectionHelpers.setStaticField(NotchUtils.class, "provider", null);
        ReflectionHelpers.setStaticField(NotchUtils.class, "lastSafeArea", null);
    }

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        // The screen size is taken once at start, in the default rotation, and the expected
        // reports are built from it.
        int[] size = NotchUtils.getScreenSize(game);
        w = size[0];
        h = size[1];
        // The fake notch size; the tests expect the second value, 80, to be cut from the height or
        // width, as in "0,0,w,h-80".
        HwNotchSizeUtil.notchSize = new int[]{200, 80};
    }

    @After
    public void restore() {
        SafeAreaTimer timer = ReflectionHelpers.getStaticField(NotchUtils.class, "safeAreaTimer");
        // Cancels any polling left running, so it cannot report into the next test's proxy.
        if (timer != null && timer.future != null) timer.future.cancel(true);
        device(brand, model);
        NotchUtils.setSafeAreaProxy(null);
    }

    @Test
    public void polledAreaReachesTheGameOnlyWhenItChanges() throws Exception {
        device("HUAWEI", "nova 4");
        BlockingQueue<String> reports = new ArrayBlockingQueue<>(10);
        NotchUtils.setSafeAreaProxy((x, y, width, height) -> reports.add(x + "," + y + "," + width + "," + height));
        NotchUtils.detectSafeArea(20, game);
        assertEquals("0,0," + w + "," + (h - 80), reports.poll(5, TimeUnit.SECONDS));
        // Nothing more is reported within 200 ms while the area stays the same.
        assertNull(reports.poll(200, TimeUnit.MILLISECONDS));
        assertTrue(NotchUtils.hasNotch(game));

        HwNotchSizeUtil.notchSize = null; // the notch data goes away: one empty report
        assertEquals("0,0,0,0", reports.poll(5, TimeUnit.SECONDS));
        assertNull(reports.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void pollingStartedBeforeTheWindowIsShownReportsTheCutoutOnceItIs() throws Exception {
        device("Google", "Pixel 3"); // the cutout path
        BlockingQueue<String> reports = new ArrayBlockingQueue<>(10);
        NotchUtils.setSafeAreaProxy((x, y, width, height) -> reports.add(x + "," + y + "," + width + "," + height));
        ActivityController<OasisPlayerActivity> shown = Robolectric.buildActivity(OasisPlayerActivity.class).create();
        NotchUtils.detectSafeArea(20, shown.get());
        Thread.sleep(100); // the first runs find no window yet
        View decor = shown.start().resume().visible().get().getWindow().getDecorView();
        Object root = ReflectionHelpers.callInstanceMethod(decor, "getViewRootImpl");
        // The insets state is reached through the view root's insets controller by reflection.
        InsetsState state = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(root, "mInsetsController"), "getState");
        state.setDisplayCutout(new DisplayCutout(Insets.of(80, 0, 0, 0), null, null, null, null)); // a notch on the left
        // Clears the cached insets so that the next poll computes them with the new cutout.
        ReflectionHelpers.setField(root, "mLastWindowInsets", null);
        // An 80-pixel cutout on the left gives x 80 and width w - 80.
        assertEquals("80,0," + (w - 80) + "," + h, reports.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void areaIsMeasuredFromTheLeftAndBottomAwayFromTheNotch() {
        device("HUAWEI", "nova 4");
        List<String> reports = new ArrayList<>();
        NotchUtils.setSafeAreaProxy((x, y, width, height) -> reports.add(x + "," + y + "," + width + "," + height));
        WindowManager wm = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        List<String> expected = new ArrayList<>();
        for (int rotation : new int[]{Surface.ROTATION_90, Surface.ROTATION_180}) {
            // The real size is read again after each rotation, because width and height swap
            // between orientations.
            shadowOf(wm.getDefaultDisplay()).setRotation(rotation);
            int[] real = NotchUtils.getScreenSize(game);
            // At 90 degrees the 80-pixel notch is cut from the left, giving "80,0,w-80,h"; at 180
            // it is cut from the bottom edge, giving "0,80,w,h-80".
            expected.add(rotation == Surface.ROTATION_90 ? "80,0," + (real[0] - 80) + "," + real[1]
                    : "0,80," + real[0] + "," + (real[1] - 80));
            NotchUtils.initSpecialDevice(game, 0, 0); // reports at once
        }
        assertEquals(expected, reports);
    }

    @Test
    public void providerIsPickedByBrand() {
        device("Xiaomi", "MI 8");
        // With ro.miui.notch set to "1", the Xiaomi provider reports a notch.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(NotchUtils.hasNotch(game));
        device("Robolectric", "DE106");
        // For the brand "Robolectric" a notch is reported as well.
        assertTrue(NotchUtils.hasNotch(game));
    }
}

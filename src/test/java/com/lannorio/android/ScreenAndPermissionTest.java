/*
 * The game window's brightness, and permission requests answered to each
 * PermissionMgrListener by the result for their own request code.
 */
package com.lannorio.android;

import android.Manifest;
import android.os.Looper;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenAndPermissionTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private OasisPlayerActivity game;

    @Before
    public void startGame() {
        // A fresh game activity is set up for each test. ScreenTool and PermissionMgr act on it,
        // so its window and its permission requests are what the asserts read.
        game = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
    }

    private ShadowActivity.PermissionsRequest lastRequest() {
        // The most recent requestPermissions call the game activity made, with its permission
        // names and request code.
        return shadowOf(game).getLastRequestedPermission();
    }

    @Test
    public void brightnessIsSetOnTheGameWindow() {
        // The idle that follows runs anything setScreenBrightness posted to the main thread before
        // the window's attributes are read.
        ScreenTool.setScreenBrightness(0.25f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.25f, game.getWindow().getAttributes().screenBrightness, 0f);
        // The getter reads back the same 0.25 that the window now holds.
        assertEquals(0.25f, ScreenTool.getScreenBrightness(), 0f);
    }

    @Test
    public void permissionMgrAnswersEveryListenerOfAPermissionWithItsResult() {
        // The init guard is static; each test's application starts with an empty registry.
        ReflectionHelpers.setStaticField(PermissionMgr.class, "isInited", false);
        // Camera is not granted by default, so the request below really goes out.
        assertFalse(PermissionMgr.haveAuthorized(CAMERA));
        // requestPermission returns true once it has issued the request, and that request carries
        // the caller's own code 7.
        assertTrue(PermissionMgr.requestPermission(game, CAMERA, 7));
        assertEquals(7, lastRequest().requestCode);

        // init readies the registry. requestPermissionSync then picks its own request code, which
        // lastRequest reads back, instead of taking one from the caller.
        PermissionMgr.init();
        List<Boolean> first = new ArrayList<>(), second = new ArrayList<>();
        PermissionMgr.requestPermissionSync(CAMERA, first::add);
        PermissionMgr.requestPermissionSync(CAMERA, second::add);
        // Both listeners wait on the later request, so its code is the one whose result should
        // reach them.
        int code = lastRequest().requestCode;
        // A result under the earlier code 7 doesn't reach the listeners, because each listener is
        // matched by the request code of its own request.
        game.onRequestPermissionsResult(7, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        assertTrue(first.isEmpty());

        // The permission is granted in the application too, so that haveAuthorized sees it after
        // the result arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The result under the matching code answers both listeners for CAMERA, each once with
        // true.
        game.onRequestPermissionsResult(code, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        assertEquals(Arrays.asList(true), first);
        assertEquals(Arrays.asList(true), second);
        assertTrue(PermissionMgr.haveAuthorized(CAMERA));
    }
}

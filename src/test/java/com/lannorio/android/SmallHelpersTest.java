/*
 * The small helpers as their owners drive them.
 */
package com.lannorio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallHelpersTest {
    private OasisPlayerActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
    }

    /**
     * Returns the message of the last line logged under the tag. It throws if nothing has been
     * logged under it.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    /** Waits until the tool's thread has logged count lines under its tag; answers the last. */
    private static String awaitLog(int count) throws InterruptedException {
        // LogcatTool works on its own thread, so this polls every 10 ms for up to 10 s. The count
        // is cumulative for the tag within a test, which is why the second recording waits for 3.
        for (long end = System.currentTimeMillis() + 10_000; ShadowLog.getLogsForTag("LogcatTool").size() < count; Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        return lastLog("LogcatTool");
    }

    @Test
    public void deviceLogIsRecordedIntoAFileAndAFailedRecordingIsReported() throws Exception {
        // A file in the activity's cache directory, which the recording can create and write.
        File file = new File(game.getCacheDir(), "logcat.txt");
        LogcatTool.recordLog(file.getPath());
        // The first LogcatTool line is the completion message, and the file must hold the captured
        // output.
        assertEquals("记录日志完成!", awaitLog(1));
        assertTrue(file.length() > 0);

        // The path sits under a regular file, so its parent directory can't exist. The first call
        // logged one line and this call adds two, making 3.
        LogcatTool.recordLog(new File(file, "under-a-file.txt").getPath()); // logcat can't create it
        assertEquals("日志记录失败!", awaitLog(3)); // logcat's error, then the verdict
    }

    @Test
    public void logUploadAnswersThroughTheCrashAgent() throws Exception {
        // With no crash agent, the upload fails, and the failure is logged on the tool's thread
        // under its tag.
        LogcatTool.uploadLog("/data/logcat.txt");
        assertEquals("upload /data/logcat.txt failed: no crash agent", awaitLog(1));
    }

    @Test
    public void eachDialogButtonReachesItsOwnListener() {
        List<String> clicks = new ArrayList<>();
        // Title and message come first, then three label and listener pairs, which the loop below
        // clicks as positive, negative and neutral buttons.
        DialogTool.showDialog("Update", "Download now?", "Yes", () -> clicks.add("yes"),
                "No", () -> clicks.add("no"), "Later", () -> clicks.add("later"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download now?", shadowOf(dialog).getMessage());
        // The buttons are clicked in the order neutral, negative, positive, and the clicks list
        // must follow that order, which shows each button calls only its own listener. The idle
        // after each click runs any work the click posted.
        for (int button : new int[]{AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("later", "no", "yes"), clicks);
    }

    @Test
    public void signalStrengthLevelReachesNetTool() {
        // Resetting the level to -1 keeps a value left over from earlier from passing the final
        // assertion.
        NetTool.signalStrengthLevel = -1;
        NetTool.startListenSignalStrength();
        // The idle lets any registration that startListenSignalStrength posted to the main thread
        // run before the signal changes.
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // These LTE readings are strong enough that getLevel() is above 0, as the check below
        // confirms, so a match can't come from a zero default.
        CellSignalStrengthLte lte = CellSignalStrengthLteBuilder.newBuilder()
                .setRssi(-60).setRsrp(-80).setRsrq(-10).setRssnr(100).build();
        SignalStrength strong = SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Arrays.asList(lte)).build();
        // setSignalStrength notifies registered listeners, and the idle delivers that notification
        // so NetTool can store the level.
        shadowOf(tm).setSignalStrength(strong);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(strong.getLevel() > 0);
        assertEquals(strong.getLevel(), NetTool.signalStrengthLevel);
    }

    @Test
    public void pickedImageReachesTheGameAndOtherCodesAreIgnored() {
        List<String> got = new ArrayList<>();
        // pickImage starts an ACTION_PICK for a result from the game activity, and the asserts
        // read its request code.
        ImagePicker.pickImage((ok, uri) -> got.add(ok + " " + uri));
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Intent data = new Intent().setData(Uri.parse("content://media/external/images/media/5"));
        // A result under a different request code, passed through ActivityManager, is ignored: the
        // picker answers only its own code.
        ActivityManager.onActivityResult(pick.requestCode + 1, Activity.RESULT_OK, data);
        assertTrue(got.isEmpty());
        // The result under the pick's own code reaches the callback as true plus the picked URI.
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, data);
        assertEquals(Arrays.asList("true content://media/external/images/media/5"), got);
    }
}

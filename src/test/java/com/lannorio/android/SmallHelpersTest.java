/*
 * Job 10: the small helpers as their owners drive them.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallHelpersTest {
    private OasisPlayerActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void logcatReaderJudgesAFinishedProcessByItsOutput() throws Exception {
        for (String script : new String[]{"true", "echo denied"}) {
            Process p = new ProcessBuilder("sh", "-c", script).start();
            p.waitFor();
            new LogcatReader(p.getInputStream(), p).run();
            assertFalse(p.isAlive());
            assertEquals(script.equals("true") ? "记录日志完成!" : "日志记录失败!", lastLog("LogcatTool"));
        }
    }

    @Test
    public void crashLogUploadAnswersThroughTheCallback() {
        String path = new File(game.getCacheDir(), "logcat.txt").getPath();
        new CrashLogUploader(path).run();
        assertEquals("upload " + path + " failed: no crash agent", lastLog("LogcatTool"));
    }

    @Test
    public void everyDialogRelayCallsTheListener() {
        List<String> clicks = new ArrayList<>();
        DialogListener l = () -> clicks.add("click");
        new DialogClickAdapter(l).onClick(null, DialogInterface.BUTTON_POSITIVE);
        new DialogClickForwarder(l).onClick(null, DialogInterface.BUTTON_NEGATIVE);
        new DialogClickRelay(l).onClick(null, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(3, clicks.size());
    }

    @Test
    public void signalStrengthLevelReachesNetTool() {
        NetTool.signalStrengthLevel = -1;
        NetTool.startListenSignalStrength();
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        CellSignalStrengthLte lte = CellSignalStrengthLteBuilder.newBuilder()
                .setRssi(-60).setRsrp(-80).setRsrq(-10).setRssnr(100).build();
        SignalStrength strong = SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Arrays.asList(lte)).build();
        shadowOf(tm).setSignalStrength(strong);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(strong.getLevel() > 0);
        assertEquals(strong.getLevel(), NetTool.signalStrengthLevel);
    }

    @Test
    public void pickedImageReachesTheGameAndOtherCodesAreIgnored() {
        List<String> got = new ArrayList<>();
        ImagePicker.pickImage((ok, uri) -> got.add(ok + " " + uri));
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Intent data = new Intent().setData(Uri.parse("content://media/external/images/media/5"));
        ActivityManager.onActivityResult(pick.requestCode + 1, Activity.RESULT_OK, data);
        assertTrue(got.isEmpty());
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, data);
        assertEquals(Arrays.asList("true content://media/external/images/media/5"), got);
    }
}

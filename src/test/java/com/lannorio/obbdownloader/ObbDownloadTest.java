/*
 * The OBB download as the game drives it through UnityDownloaderTool, the file served by this
 * test on a free port. Robolectric records started services and answers bindService with the
 * binder registered here, so the test creates the service itself, with its
 * R.string.obb_download_url pointed at that server.
 */
package com.lannorio.obbdownloader;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import com.lannorio.android.R;
import com.lannorio.download.LocalServer;
import com.lannorio.obbdownloader.service.ServiceLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObbDownloadTest {
    private Application app;
    private File obb;
    private Activity activity;
    /**
     * A copy-on-write list, because the download may call the listener off the test thread while
     * waitFor reads the list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("storage"); // shared storage, which holds the OBB folder
        obb = ServiceLauncher.getObbFile(app);
        // Each test starts with no OBB; when the file is already absent, delete returns false and
        // that is ignored.
        obb.delete();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityDownloaderTool.instance = null; // a tool bound in an earlier test's application
        UnityDownloaderTool.getInstance().setListener(new UnityDownloaderListener() {
            @Override
            public void onDownloadProgress(long totalSize, long downloadedSize, long timeRemaining, float percent) {
                // Recorded as "progress downloaded/total percent", for example "progress
                // 300000/300000 1.0" once the whole file has arrived.
                heard.add("progress " + downloadedSize + "/" + totalSize + " " + percent);
            }

            @Override
            public void onDownloadStateChanged(int newState) {
                heard.add("state " + newState);
            }

            @Override
            public void onServiceConnected() {
                heard.add("connected");
            }
        });
    }

    /** The service as shipped, reading its url resource as the test serves it. */
    public static class LocalUrlService extends UnityDownloaderService {
        /**
         * Set after create and before the start command, so the url is in place before the service
         * reads the resource.
         */
        String url;

        @Override
        public Resources getResources() {
            Resources shipped = super.getResources();
            // Keeps the shipped assets, metrics and configuration; only the string with the OBB
            // url id is replaced, and every other id falls through to the shipped value.
            return new Resources(shipped.getAssets(), shipped.getDisplayMetrics(), shipped.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return id == R.string.obb_download_url ? url : super.getString(id);
                }
            };
        }
    }

    private void waitFor(String event) throws InterruptedException {
        // Polls every 10 ms for up to 20 s, draining the main looper on each round so that
        // callbacks posted to it can reach the listener.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (heard.contains(event)) return;
        }
        fail("no " + event + " in " + heard);
    }

    @Test
    public void obbIsDownloadedThroughTheServiceUntilCompleted() throws Exception {
        // The body served as the OBB is 300,000 bytes long.
        byte[] data = LocalServer.bytes(300_000, 21);
        // Port 0 takes any free port; the server closes when the try block ends.
        try (LocalServer server = new LocalServer(0)) {
            ServiceController<LocalUrlService> service = Robolectric.buildService(LocalUrlService.class).create();
            // put returns the address at which the bytes are served.
            service.get().url = server.put("/obb/main.obb", data);
            // Binding to UnityDownloaderService then hands the tool this instance's binder, so the
            // tool and the test drive the same service.
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, UnityDownloaderService.class), service.get().onBind(null));

            // True because the OBB is absent; the other test gets false when the file is present.
            assertTrue(UnityDownloaderTool.getInstance().startDownloadObb(activity));
            // FLAG_NO_CREATE only looks up an existing pending intent for the launcher intent and
            // returns null when there is none, so this checks the one that starting the download
            // made.
            PendingIntent launch = PendingIntent.getActivity(app, 0, new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            assertTrue(shadowOf(launch).isImmutable()); // Android 12+ refuses one without a mutability flag
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(UnityDownloaderService.class.getName(), started.getComponent().getClassName());
            // Robolectric only records the started service, so the captured intent is delivered by
            // hand with flags 0 and start id 1.
            service.withIntent(started).startCommand(0, 1);

            waitFor("connected");
            waitFor("state 9"); // the test device is on a mobile network
            // Waits briefly and drains again, so any later state would show; the last state must
            // still be 9, meaning the download is held.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("state 9", heard.stream().filter(e -> e.startsWith("state")).reduce((a, b) -> b).get());
            // Nothing is written while the download is held.
            assertFalse(obb.exists());
            UnityDownloaderTool.getInstance().resumeDownloadOverCellular();
            waitFor("state 5");
            assertTrue(heard.contains("progress 300000/300000 1.0"));
            // The finished file must match the served bytes exactly.
            assertArrayEquals(data, Files.readAllBytes(obb.toPath()));
        }
    }

    @Test
    public void presentObbNeedsNoDownloadAndTheAlarmRestartsOnlyWhileItIsMissing() throws Exception {
        // The OBB folder is created first, since Files.write fails when the parent directory is
        // missing.
        obb.getParentFile().mkdirs();
        Files.write(obb.toPath(), new byte[]{1, 2, 3});
        // False because the OBB is already present, so no service is started.
        assertFalse(UnityDownloaderTool.getInstance().startDownloadObb(activity));
        new UnityAlarmReceiver().onReceive(app, new Intent(app, UnityAlarmReceiver.class));
        assertNull(shadowOf(app).getNextStartedService());

        // assertTrue makes sure the file is really gone before the alarm fires again.
        assertTrue(obb.delete());
        new UnityAlarmReceiver().onReceive(app, new Intent(app, UnityAlarmReceiver.class));
        assertEquals(UnityDownloaderService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

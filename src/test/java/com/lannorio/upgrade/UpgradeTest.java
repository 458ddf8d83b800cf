/*
 * The force-upgrade check and download as the game asks for them through UpgradeAgent, and what its
 * UpgradeListener hears.
 */
package com.lannorio.upgrade;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.upgrade.UpgradeService;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Every callback is recorded as a prefixed string in arrival order, so each test can check the
     * order as well as the payloads.
     */
    private final List<String> heard = new ArrayList<>();
    private UpgradeService server;
    /**
     * The package's own versionCode; each test sets the server's latest version relative to it.
     */
    private long installed;
    private Activity game;

    @Before
    public void startGame() throws Exception {
        game = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        // Runs the work the activity posted during startup before the test touches the upgrade
        // service.
        shadowOf(Looper.getMainLooper()).idle();
        installed = game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionCode;
        // Cast to the concrete class to reach setLatestVersion, which the test uses to choose what
        // the check finds.
        server = (UpgradeService) ModuleManager.INSTANCE.getService(IUpgradeService.class);
        // Registered before each test, so the calls of that test land in its own heard list.
        UpgradeAgent.getInstance().setUpgradeCallback(new UpgradeListener() {
            @Override
            public void onReceivedUpgrade(String code) {
                heard.add("result " + code);
            }

            @Override
            public void onCustomDialog(String json) {
                heard.add("dialog " + json);
            }

            @Override
            public void onDownloadUpdate(String json) {
                heard.add("progress " + json);
            }
        });
    }

    /**
     * Writes size zero bytes to a cache file and returns its file: URI, so the download reads a
     * local file; a size of 10 gives "new-10.apk".
     */
    private String packageUrl(int size) throws Exception {
        File apk = new File(game.getCacheDir(), "new-" + size + ".apk");
        Files.write(apk.toPath(), new byte[size]);
        return apk.toURI().toString();
    }

    @Test
    public void newerVersionGoesToTheGameDialogElseNothingToDo() throws Exception {
        String url = packageUrl(10);
        // A version one above the installed one makes tryForceUpgrade hand a dialog JSON to the
        // game; an equal version makes it report result 0 and show no dialog.
        server.setLatestVersion(installed + 1, url, true);
        UpgradeAgent.getInstance().tryForceUpgrade();
        server.setLatestVersion(installed, url, true);
        UpgradeAgent.getInstance().tryForceUpgrade();

        assertEquals(2, heard.size());
        // Strips the "dialog " prefix so the rest parses as JSON.
        JSONObject dialog = new JSONObject(heard.get(0).substring("dialog ".length()));
        assertEquals(installed + 1, dialog.getLong("versionCode"));
        assertEquals(url, dialog.getString("downloadUrl"));
        assertEquals(true, dialog.getBoolean("forceUpgrade"));
        assertEquals("result 0", heard.get(1));
    }

    @Test
    public void upgradeReportsDownloadProgressThenSuccess() throws Exception {
        // The force flag is false here, yet startForceUpgrade still downloads because the version
        // is newer.
        server.setLatestVersion(installed + 2, packageUrl(100_000), false);
        UpgradeAgent.getInstance().startForceUpgrade();
        // Status 1 marks reports during the transfer and status 2 the finished file; the full
        // 100000 bytes appear once with each status, and then the result follows.
        assertEquals(List.of(
                "progress {\"curBytes\":65536,\"totalBytes\":100000,\"status\":1}",
                "progress {\"curBytes\":100000,\"totalBytes\":100000,\"status\":1}",
                "progress {\"curBytes\":100000,\"totalBytes\":100000,\"status\":2}",
                "result 0"), heard);
    }

    @Test
    public void upgradeFailsWithoutNewerVersion() throws Exception {
        // With an equal version startForceUpgrade reports -1 and no progress, whereas
        // tryForceUpgrade reports 0 for the same case.
        server.setLatestVersion(installed, packageUrl(10), false);
        UpgradeAgent.getInstance().startForceUpgrade();
        assertEquals(List.of("result -1"), heard);
    }
}

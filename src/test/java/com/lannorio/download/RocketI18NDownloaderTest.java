/*
 * The download-service agent, RocketI18NDownloaderAgent, made as createInstance makes it and fed
 * the application and activity calls, over the IDownloadService stand-in.
 */
package com.lannorio.download;

import android.app.Application;

import com.lannorio.rocketi18n.RocketI18NDownloaderAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static com.lannorio.download.LocalServer.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs the agent through its application hook and activity onCreate, then starts three downloads
 * from a local HTTP server and reads each outcome from an Events listener. The first job starts
 * throttled, is paused after its first progress event, has its throttle changed, and is resumed.
 * It must finish with errorCode 0, a final percent of 1.0, and a file under the external files dir
 * that matches the served bytes. The second job declares a wrong md5, so it must fail and leave no
 * file. The third asks for a path the server never got, and must also end in failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RocketI18NDownloaderTest {
    /**
     * Builds the job JSON by string concatenation, inserting url, path and md5 unescaped, so none
     * of them may contain quotes or backslashes; urlList is always empty and onlyWifi false.
     */
    private static String job(String url, String path, int throttle, String md5) {
        return "{\"url\":\"" + url + "\",\"path\":\"" + path + "\",\"urlList\":[],\"onlyWifi\":false,"
                + "\"throttleSpeed\":" + throttle + ",\"md5\":\"" + md5 + "\"}";
    }

    @Test
    public void serviceAgentDownloadsPausesResumesAndChecksMd5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RocketI18NDownloaderAgent agent = new RocketI18NDownloaderAgent();
        // Follows the host order: the application hook first, then onCreate with no saved state.
        agent.onApplicationCreate(app);
        agent.onCreate(null);
        File root = app.getExternalFilesDir(null);
        // The payload of 256 KiB is large enough that a progress event arrives before the pause is
        // requested.
        byte[] data = bytes(256 * 1024, 11);
        try (LocalServer server = new LocalServer(0)) {
            String url = server.put("/i18n.bin", data);
            Events events = new Events();
            agent.startDownload(job(url, "i18n/i18n.bin", 64, RocketDownloaderTest.md5(data)), events);
            assertEquals(url, events.await("start"));
            events.await("progress");
            agent.pauseDownload(url);
            assertEquals(url, events.await("pause"));
            // The throttle is changed while the job is paused, and the job is resumed by the same
            // url that identifies it in every call.
            agent.setThrottleNetSpeed(url, 0);
            agent.resumeDownload(url);
            // The complete event is read as "success|json"; a limit of 2 keeps any '|' inside the
            // JSON in the second part.
            String[] done = events.await("complete").split("\\|", 2);
            assertEquals("true", done[0]);
            assertEquals(0, new JSONObject(done[1]).getInt("errorCode"));
            assertEquals(url, new JSONObject(done[1]).getString("url"));
            // The last progress event must report a percent of exactly 1.0.
            assertEquals(1.0, new JSONObject(events.last("progress")).getDouble("percent"), 0);
            assertArrayEquals(data, Files.readAllBytes(new File(root, "i18n/i18n.bin").toPath()));

            Events bad = new Events();
            // The expected md5 is that of a one-byte array, so it cannot match the 256 KiB body.
            agent.startDownload(job(server.put("/bad.bin", data), "i18n/bad.bin", 0, RocketDownloaderTest.md5(new byte[1])), bad);
            String[] failed = bad.await("complete").split("\\|", 2);
            assertEquals("false", failed[0]);
            JSONObject error = new JSONObject(failed[1]);
            assertTrue(error.getString("msg").contains("md5"));
            // gsdkError holds JSON as text, and its code must equal the top-level errorCode.
            assertEquals(error.getInt("errorCode"), new JSONObject(error.getString("gsdkError")).getInt("code"));
            // A failed md5 check must leave nothing at the target path.
            assertFalse(new File(root, "i18n/bad.bin").exists());

            Events missing = new Events();
            // An unregistered path with an empty md5; only the failure flag is checked.
            agent.startDownload(job(url.replace("i18n.bin", "none.bin"), "i18n/none.bin", 0, ""), missing);
            assertTrue(missing.await("complete").startsWith("false|"));
        }
    }
}

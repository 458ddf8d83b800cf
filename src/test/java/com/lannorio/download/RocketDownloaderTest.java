/*
 * File and batch downloads through DownloaderAgent.getInstance() (RocketDownloaderAgent, from
 * downloader_agent_class) over the downloader library stand-in, from files this test serves on
 * 127.0.0.1 or as file:// urls.
 */
package com.lannorio.download;

import android.os.Looper;

import com.lannorio.downloader.DownloaderAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import static com.lannorio.download.LocalServer.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RocketDownloaderTest {
    private LocalServer server;
    private DownloaderAgent agent;
    private File root;

    @Before
    public void setUp() throws Exception {
        // the GSDK start-up answers on the main thread; its finish event runs Downloader.init
        shadowOf(Looper.getMainLooper()).idle();
        agent = DownloaderAgent.getInstance();
        // Confirms that the configured agent class is the one under test.
        assertTrue(agent instanceof RocketDownloaderAgent);
        // Relative download paths resolve under this directory, as the first test shows by reading
        // games/one/one.bin from it.
        root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        server = new LocalServer(0);
    }

    @After
    public void tearDown() {
        server.close();
    }

    static String md5(byte[] data) throws Exception {
        // %032x keeps leading zeros so the digest is always 32 hex characters; signum 1 makes the
        // BigInteger positive.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static String job(String url, String path, String more) {
        // Values are not escaped, so callers escape them first; more is raw JSON starting with a
        // comma, so job("u","p",",\"md5\":\"m\"") gives {"url":"u","path":"p","md5":"m"}.
        return "{\"url\":\"" + url + "\",\"path\":\"" + path + "\"" + more + "}";
    }

    private static JSONObject result(String completion, boolean success) throws Exception {
        // The split is on the first "|": the success flag, then JSON that may itself contain "|".
        String[] parts = completion.split("\\|", 2);
        assertEquals(String.valueOf(success), parts[0]);
        return new JSONObject(parts[1]);
    }

    @Test
    public void startDownloadWritesTheFileWithProgress() throws Exception {
        byte[] data = bytes(300_000, 1);
        String url = server.put("/one.bin", data);
        Events events = new Events();

        // a relative Windows-style path: folder "games/one/" under the app's files, file "one.bin"
        agent.startDownload(job(url, "games\\\\one\\\\one.bin", ",\"md5\":\"" + md5(data) + "\""), events);

        assertEquals(url, events.await("start"));
        // The first progress event already reports the file's full size.
        assertEquals(data.length, new JSONObject(events.await("progress")).getLong("totalBytes"));
        JSONObject done = result(events.await("complete"), true);
        assertEquals(url, done.getString("url"));
        // A successful download reports status 2 and errorCode 0.
        assertEquals(2, done.getInt("status"));
        assertEquals(0, done.getInt("errorCode"));
        // The progress events before complete were taken by await, so last returns the final one.
        JSONObject last = new JSONObject(events.last("progress"));
        assertEquals(1.0, last.getDouble("percent"), 0);
        assertEquals(data.length, last.getLong("downloadedBytes"));
        assertArrayEquals(data, Files.readAllBytes(new File(root, "games/one/one.bin").toPath()));
    }

    @Test
    public void missingSourceOrPathOrWrongMd5Fails() throws Exception {
        byte[] data = bytes(5000, 2);
        File source = new File(root, "source.bin");
        Files.write(source.toPath(), data);
        // The same server on an unknown path answers 404.
        String missing = server.put("/there.bin", data).replace("there", "gone");

        Events failed = new Events();
        agent.startDownload(job(missing, root + "/f/gone.bin", ""), failed);
        JSONObject error = result(failed.await("complete"), false);
        assertEquals(3, error.getInt("status"));
        assertNotEquals(0, error.getInt("errorCode"));
        // The error code is repeated under gsdkError.code, and the failure leaves no file behind.
        assertEquals(error.getInt("errorCode"), error.getJSONObject("gsdkError").getInt("code"));
        assertFalse(new File(root, "f/gone.bin").exists());

        Events badMd5 = new Events();
        // The md5 of a single zero byte does not match the 5000-byte source, so the download fails
        // and leaves no file.
        agent.startDownload(job("file://" + source, root + "/f/bad.bin", ",\"md5\":\"" + md5(new byte[1]) + "\""), badMd5);
        assertTrue(result(badMd5.await("complete"), false).getString("msg").contains("md5"));
        assertFalse(new File(root, "f/bad.bin").exists());

        Events noPath = new Events();
        // A job with no path fails with status 3.
        agent.startDownload("{\"url\":\"file://" + source + "\"}", noPath);
        assertEquals(3, result(noPath.await("complete"), false).getInt("status"));
    }

    @Test
    public void batchMovesTheListedFilesAndFailsOnABadEntry() throws Exception {
        byte[] a = bytes(40_000, 3);
        byte[] b = bytes(20_000, 4);
        File fileB = new File(root, "b-source.bin");
        Files.write(fileB.toPath(), b);
        String c = server.put("/c.bin", bytes(100, 5));
        // allFileSize is 40000 + 20000 = 60000; the array is left open so each run appends its own
        // ending.
        String json = "{\"allFileSize\":60000,\"filesCount\":2,\"downloadConfigs\":["
                + job(server.put("/a.bin", a), "batch/a.bin", "") + "," + job("file://" + fileB, "batch/b.bin", "");
        Events bad = new Events();
        // One entry with a url but no path fails the whole batch with status 3, and the valid
        // a.bin is not kept either.
        agent.startBatchDownload(json + ",{\"url\":\"" + c + "\"}," + job(c, "batch/c.bin", "") + "]}", false, bad);
        assertEquals(3, result(bad.await("multiComplete"), false).getInt("status"));
        assertFalse(new File(root, "batch/a.bin").exists());

        Events events = new Events();
        agent.startBatchDownload(json + "]}", false, events);

        JSONObject done = result(events.await("multiComplete"), true);
        assertEquals(2, done.getInt("status"));
        JSONObject last = new JSONObject(events.last("multiProgress"));
        assertEquals(2, last.getInt("downloadedFilesCount"));
        assertEquals(2, last.getInt("totalFilesCount"));
        // totalBytes matches the declared allFileSize of 60000.
        assertEquals(60_000, last.getLong("totalBytes"));
        assertEquals(1.0, last.getDouble("percent"), 0);
        assertArrayEquals(a, Files.readAllBytes(new File(root, "batch/a.bin").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(root, "batch/b.bin").toPath()));
        // c.bin was listed only in the failed batch, so it does not exist.
        assertFalse(new File(root, "batch/c.bin").exists());
    }

    @Test
    public void pauseResumeAndWifiOnlyActOnTheDownloadFoundByUrl() throws Exception {
        byte[] data = bytes(256 * 1024, 6);
        String url = server.put("/slow.bin", data);
        File target = new File(root, "slow/slow.bin");
        Events events = new Events();
        // throttleSpeed slows the 256 KiB file enough for the pause to land partway through.
        agent.startDownload(job(url, "slow/slow.bin", ",\"throttleSpeed\":64"), events);
        events.await("progress");

        agent.pauseDownload(url);
        assertEquals(url, events.await("pause"));
        // The bytes fetched so far stay in a ".part" file beside the target, and the target does
        // not appear until the download completes.
        long kept = new File(target.getPath() + ".part").length();
        assertTrue(kept > 0 && kept < data.length);
        assertFalse(target.exists());

        agent.resumeDownload(url);
        events.await("progress");
        agent.setOnlyWifi(url, true); // the test device is on a mobile network
        assertEquals(url, events.await("pause"));

        agent.setOnlyWifi(url, false);
        // setMaxDownloadSpeed returns the value it was given.
        assertEquals(100_000, agent.setMaxDownloadSpeed(100_000));
        agent.resumeDownload(url);
        // Resuming after the wifi-only pause runs to completion with identical bytes.
        result(events.await("complete"), true);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void stopDeletesTheRunningDownloadAndStopAllSparesFinishedOnes() throws Exception {
        Events finished = new Events();
        // This download finishes first, so stopAll later has a completed download to leave alone.
        agent.startDownload(job(server.put("/done.bin", bytes(1000, 7)), "stop/done.bin", ""), finished);
        result(finished.await("complete"), true);

        String url = server.put("/stopped.bin", bytes(128 * 1024, 8));
        Events stopped = new Events();
        agent.startDownload(job(url, "stop/stopped.bin", ",\"throttleSpeed\":32"), stopped);
        stopped.await("progress");
        agent.stopDownload(url);
        // The stop event carries true and then the url.
        assertEquals("true|" + url, stopped.await("stop"));
        // Unlike a pause, a stop deletes the ".part" file.
        assertFalse(new File(root, "stop/stopped.bin.part").exists());

        String other = server.put("/other.bin", bytes(128 * 1024, 9));
        Events all = new Events();
        agent.startDownload(job(other, "stop/other.bin", ",\"throttleSpeed\":32"), all);
        all.await("progress");
        agent.stopAll(true);
        assertEquals("true|" + other, all.await("stop"));
        assertFalse(new File(root, "stop/other.bin.part").exists());
        // The completed file survives stopAll(true).
        assertTrue(new File(root, "stop/done.bin").exists());
    }

    @Test
    public void libraryStatesMapToTheGameStates() {
        // Each row pairs a raw library code with the game code expected for it; raw 1 to 4 all map
        // to 1.
        int[][] table = {{0, 0}, {1, 1}, {2, 1}, {3, 1}, {4, 1}, {-3, 2}, {-1, 3}, {-2, 4}, {-4, 5}, {5, 6}, {7, 7}};
        for (int[] row : table) {
            assertEquals("raw " + row[0], row[1], RocketDownloaderUtils.remapStatusCode(row[0]));
        }
    }
}

/*
 * The game's download listener in the tests: every call becomes "name|args" in arrival order.
 */
package com.lannorio.download;

import com.lannorio.downloader.DownloaderListener;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

public class Events implements DownloaderListener {
    /**
     * Listener calls can come from any thread and land here; await drains the queue on the test
     * thread.
     */
    private final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
    /**
     * Only events that await has taken reach this list, so last cannot see an event still waiting
     * in the queue.
     */
    final List<String> seen = new CopyOnWriteArrayList<>();

    /** Waits for the next event called name (skipping others) and answers its args. */
    public String await(String name) throws InterruptedException {
        while (true) {
            // The wait is bounded at 20 seconds; a null then fails with the events seen so far in
            // the message.
            String event = queue.poll(20, TimeUnit.SECONDS);
            assertNotNull("no " + name + " after " + seen, event);
            seen.add(event);
            // Skipped events stay in seen; for example "complete|true|{...}" awaited as "complete"
            // returns "true|{...}".
            if (event.startsWith(name + "|")) return event.substring(name.length() + 1);
        }
    }

    /** The args of the last event called name seen so far. */
    String last(String name) {
        String last = null;
        // Each match overwrites the last, so the latest one wins; the result is null when there is
        // none.
        for (String e : seen) if (e.startsWith(name + "|")) last = e.substring(name.length() + 1);
        return last;
    }

    private void add(String name, Object args) {
        queue.add(name + "|" + args);
    }

    @Override public void onDownloadStart(String url) { add("start", url); }
    @Override public void onProgress(String json) { add("progress", json); }
    @Override public void onPause(String url) { add("pause", url); }
    /**
     * The flag and the JSON are joined with "|", so a reader splits on the first "|" only.
     */
    @Override public void onComplete(boolean success, String json) { add("complete", success + "|" + json); }
    @Override public void onStop(boolean flag, String url) { add("stop", flag + "|" + url); }
    @Override public void onMultiProgress(String json) { add("multiProgress", json); }
    /**
     * An event with no args still gets its separator, as "multiPause|".
     */
    @Override public void onMultiPause() { add("multiPause", ""); }
    @Override public void onMultiComplete(boolean success, String json) { add("multiComplete", success + "|" + json); }
    @Override public void onMultiStopped(int left) { add("multiStopped", left); }
}

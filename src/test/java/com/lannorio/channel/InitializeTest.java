/*
 * The initialize states: while the SDK start-up that the application began is pending, initialize
 * only stores the listener; a failed start-up is retried by the next initialize; a finished one
 * answers at once. Both outcomes also reach the GSDK-init-finished listeners, before the game's
 * listener, so a download it starts on success runs.
 */
package com.lannorio.channel;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.download.Events;
import com.lannorio.download.RocketDownloaderAgent;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.listenermanager.ListenerController;
import com.lannorio.listenermanager.listeners.BaseGSdkInitFinishListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * This test builds no activity and does not extend ChannelTestBase; it relies on the start-up the
 * application began.
 */
@RunWith(RobolectricTestRunner.class)
public class InitializeTest {
    /**
     * Records "initialized" or the raw failure JSON, so entries can be compared to lists directly.
     */
    private final List<String> heard = new ArrayList<>();
    private final InitializeListener listener = new InitializeListener() {
        @Override
        public void onInitializeSuccess() {
            heard.add("initialized");
        }

        @Override
        public void onInitializeFailed(String json) {
            heard.add(json);
        }
    };

    @Test
    public void pendingStartFailsOfflineIsRetriedAndThenAnswersAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The active network is saved and then cleared, so the pending start-up fails offline; it
        // is put back before the retry.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        List<Boolean> finished = new ArrayList<>();
        // Registered before initialize, so it hears both outcomes in the order they happen.
        ListenerController.register(new BaseGSdkInitFinishListener() {
            @Override
            public void onGSdkInitFinish(boolean isInitSuccess) {
                finished.add(isInitSuccess);
            }
        });
        ChannelAgent agent = ChannelAgent.getInstance();

        // The start-up is still pending, so initialize only stores the listener: nothing is heard
        // and gSDKInitialized stays false until the looper runs.
        agent.initialize(listener);
        assertTrue(heard.isEmpty());
        assertFalse(agent.gSDKInitialized());
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject failure = new JSONObject(heard.remove(0));
        assertEquals(Rocket.ERROR_OFFLINE, failure.getInt("code"));
        assertTrue(failure.getString("detailError").contains(failure.getString("message")));
        // gSDKInitialized is true after a failed start-up as well as after a successful one.
        assertTrue(agent.gSDKInitialized());
        assertEquals(List.of(false), finished);

        shadowOf(network).setActiveNetworkInfo(online);
        File source = new File(app.getFilesDir(), "pack.bin");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        Events download = new Events();
        // After a failure, initialize starts the SDK again and answers only after the looper runs.
        agent.initialize(new InitializeListener() {
            @Override
            public void onInitializeSuccess() { // where a game starts its resource downloads
                listener.onInitializeSuccess();
                // The download is started inside the success callback; await below blocks for up
                // to 20 seconds per event until it completes.
                DownloaderAgent.getInstance().startDownload(
                        "{\"url\":\"file://" + source + "\",\"path\":\"" + source + ".copy\"}", download);
            }

            @Override
            public void onInitializeFailed(String json) {
                listener.onInitializeFailed(json);
            }
        });
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("initialized"), heard);
        assertTrue(download.await("complete").startsWith("true|"));
        // Once start-up succeeds, the device id is available in UUID form.
        assertTrue(agent.getDeviceID().matches(ChannelTestBase.UUID));
        assertEquals(List.of(false, true), finished);
        // The downloader agent OasisApplication created is among those the event reaches.
        assertTrue(ListenerController.getListeners(BaseGSdkInitFinishListener.class).stream()
                .anyMatch(l -> l.getClass().getEnclosingClass() == RocketDownloaderAgent.class));

        // A finished start-up answers at once, with no idle.
        agent.initialize(listener);
        assertEquals(List.of("initialized", "initialized"), heard);
    }
}

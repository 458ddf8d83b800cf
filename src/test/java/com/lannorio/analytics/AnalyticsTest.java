/*
 * Analytics as the game reaches it through AnalyticsAgent.getInstance(): the events the SDK
 * records (the stand-in keeps them in order), the refused ones, and the emulator check's answer
 * or failure as the game's listener hears it.
 */
package com.lannorio.analytics;

import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.RocketApi;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Every answer the emulator-check listener hears, as "checked value", in call order; the last
     * test compares the whole list against both calls.
     */
    private final List<String> heard = new ArrayList<>();
    private RocketApi sdk;
    /**
     * The size of the SDK's event list when the test started, so recorded() can skip events logged
     * before the test.
     */
    private int before;

    @Before
    public void startGame() {
        // The activity is set up before before is read, so any events recorded while it starts
        // fall below the index that recorded() starts from.
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        // The component registered for IRocketApi is cast to RocketApi, because getEvents is only
        // read through that type.
        sdk = (RocketApi) Rocket.getInstance().getComponent(IRocketApi.class);
        before = sdk.getEvents().size();
    }

    /** The events recorded since the test began, as "name params". */
    private List<String> recorded() {
        List<String> events = new ArrayList<>();
        List<RocketApi.Event> all = sdk.getEvents();
        // The sublist runs from before to the current size: with before = 2 and 5 events, only the
        // last three are returned, in the order they were recorded.
        for (RocketApi.Event e : all.subList(before, all.size())) {
            events.add(e.name + " " + e.params);
        }
        return events;
    }

    @Test
    public void eventsAndTheLaunchEventAreRecordedOnce() throws Exception {
        AnalyticsAgent agent = AnalyticsAgent.getInstance();
        // reportEvent takes either a JSON string with an "event" name and a "params" object, or a
        // name plus a JSONObject; both forms are recorded as name and params.
        agent.reportEvent("{\"event\":\"level_up\",\"params\":{\"level\":3}}");
        agent.reportEvent("download_done", new JSONObject("{\"bytes\":10}"));
        agent.onLaunchEvent();
        agent.customizeLaunchEvent("{\"step\":\"splash\"}");
        // The order matches the call order, with each event once. The launch event carries the
        // activity's class name, and customizeLaunchEvent records under mgame_launch_log.
        assertEquals(List.of("level_up {\"level\":3}", "download_done {\"bytes\":10}",
                "launch {\"activity\":\"" + OasisPlayerActivity.class.getName() + "\"}",
                "mgame_launch_log {\"step\":\"splash\"}"), recorded());
    }

    @Test
    public void eventsWithoutANameOrParamsAreNotRecorded() {
        AnalyticsAgent agent = AnalyticsAgent.getInstance();
        // An empty name, missing params and a JSON array instead of an object are each refused, so
        // nothing reaches the SDK.
        agent.reportEvent("{\"event\":\"\",\"params\":{\"level\":3}}");
        agent.reportEvent("{\"event\":\"level_up\"}");
        agent.customizeLaunchEvent("[1]");
        assertTrue(recorded().isEmpty());
    }

    @Test
    public void emulatorCheckAnswersTheListener() {
        EmulatorListener listener = (checked, value) -> heard.add(checked + " " + value);
        AnalyticsAgent.getInstance().isEmulator(listener);
        // With the fingerprint set to "unknown", the second check fails. The listener then hears
        // false with the SDK's unknown-device code, where the first call heard true 0.
        ShadowBuild.setFingerprint("unknown");
        AnalyticsAgent.getInstance().isEmulator(listener);
        assertEquals(List.of("true 0", "false " + Rocket.ERROR_UNKNOWN_DEVICE), heard);
    }
}

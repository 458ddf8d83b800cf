/*
 * Firebase events as the game sends them through FirebaseAgent, checked in what the service
 * stand-in recorded.
 */
package com.lannorio.firebase;

import android.os.Bundle;

import com.bytedance.ttgame.module.firebase.FirebaseService;
import com.lannorio.rocketi18n.RocketI18NFirebaseAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Builds the game activity under Robolectric, sends events through FirebaseAgent, and reads back
 * what the FirebaseService behind RocketI18NFirebaseAgent recorded. Each test uses its own event
 * name, because recorded events are looked up by name and events from other tests must not match.
 * The tests expect JSON params to become Bundle entries typed by their JSON values, with nested
 * objects kept as JSON text. They also expect nothing to be sent without the activity, and
 * unparseable params to produce an event with an empty Bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseEventTest {
    private static List<FirebaseService.Event> recorded(String name) {
        List<FirebaseService.Event> found = new ArrayList<>();
        // The cast reaches the recorded list, and every event with a matching name is kept in
        // recorded order.
        for (FirebaseService.Event e : ((FirebaseService) RocketI18NFirebaseAgent.getService()).getEvents()) {
            if (e.name.equals(name)) found.add(e);
        }
        return found;
    }

    @Test
    public void eventWithParamsAndPayEventAreRecorded() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        FirebaseAgent agent = FirebaseAgent.getInstance();

        assertTrue(agent.sendAnalyticsEvent("level_up_t1",
                "{\"level\":3,\"hero\":\"mage\",\"ratio\":0.5,\"first\":true,\"gear\":{\"hat\":1}}"));
        assertTrue(agent.sendPayAnalyticsEvent("purchase_t1", 4.99f, "USD"));

        Bundle params = recorded("level_up_t1").get(0).params;
        // Five top-level keys give five entries, and the nested gear object is not flattened.
        assertEquals(5, params.size());
        // The JSON integer 3 is stored as a long.
        assertEquals(3L, params.getLong("level"));
        assertEquals("mage", params.getString("hero"));
        assertEquals(0.5, params.getDouble("ratio"), 0);
        assertTrue(params.getBoolean("first"));
        assertEquals("{\"hat\":1}", params.getString("gear"));
        Bundle pay = recorded("purchase_t1").get(0).params;
        // Comparing with delta 0 to 4.99 requires the double 4.99 in the Bundle; widening 4.99f
        // directly would give 4.989999771118164.
        assertEquals(4.99, pay.getDouble("value"), 0);
        assertEquals("USD", pay.getString("currency"));
    }

    @Test
    public void withoutTheGameActivityNothingIsSent() {
        // This test builds no activity, so both sends must return false and record nothing.
        assertFalse(FirebaseAgent.getInstance().sendAnalyticsEvent("no_activity_t2", "{}"));
        assertFalse(FirebaseAgent.getInstance().sendPayAnalyticsEvent("no_activity_t2", 1f, "USD"));
        assertEquals(0, recorded("no_activity_t2").size());
    }

    @Test
    public void badParamsGoWithoutParams() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        // "{level:" is not valid JSON, yet the send still reports true and the event goes out with
        // no params.
        assertTrue(FirebaseAgent.getInstance().sendAnalyticsEvent("bad_json_t3", "{level:"));
        assertEquals(0, recorded("bad_json_t3").get(0).params.size());
    }
}

/*
 * Shared by the channel tests: starts the application and the game activity, and gives the game's
 * listeners, which note what they hear.
 */
package com.lannorio.channel;

import android.os.Looper;

import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public abstract class ChannelTestBase {
    /**
     * Matches a lowercase hex UUID in the 8-4-4-4-12 form; InitializeTest checks the device id
     * against it.
     */
    static final String UUID = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";

    /**
     * Each listener appends "kind text"; only splits on the first space, so a kind must contain no
     * space while the text may.
     */
    final List<String> heard = new ArrayList<>();
    /**
     * The shadow of the game activity lets tests take started intents and hand results back.
     */
    ShadowActivity game;

    final PayListener payListener = new PayListener() {
        @Override
        public void onPaySuccess(String json) {
            heard.add("paid " + json);
        }

        @Override
        public void onPayFail(String json) {
            heard.add("unpaid " + json);
        }

        @Override
        public void onExtraPayRegister(boolean success, String json) {
            heard.add("extra-" + success + " " + json);
        }
    };
    final QueryGoodsListener queryListener = new QueryGoodsListener() {
        @Override
        public void onQuerySuccess(String json) {
            heard.add("found " + json);
        }

        @Override
        public void onQueryFail(String json) {
            heard.add("notfound " + json);
        }
    };
    final MinorLimitListener minorListener = new MinorLimitListener() {
        @Override
        public void onSuccess(String json) {
            heard.add("limit " + json);
        }

        @Override
        public void onFailed(String json) {
            heard.add("nolimit " + json);
        }
    };
    final WebviewListener webviewListener = new WebviewListener() {
        @Override
        public void onExit() {
            // "{}" gives the entry a text part after its kind; only reads parts[1], which a bare
            // "exit" would not have.
            heard.add("exit {}");
        }

        @Override
        public void onError(String json) {
            heard.add("error " + json);
        }
    };

    @Before
    public void startGame() {
        // setup runs the activity through create, start and resume; the idle that follows drains
        // what start-up posted, so every test begins with an empty main looper.
        game = shadowOf(Robolectric.buildActivity(OasisPlayerActivity.class).setup().get());
        idle();
    }

    static void idle() {
        // Runs everything posted to the main looper, where the channel agent queues its answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ChannelAgent agent() {
        return ChannelAgent.getInstance();
    }

    /** The one thing heard since the last call: checks its kind, returns its text. */
    String only(String kind) {
        // On failure, the message shows the whole list of what was heard.
        assertEquals(heard.toString(), 1, heard.size());
        String[] parts = heard.remove(0).split(" ", 2);
        // For example "unpaid {...}" splits into "unpaid" and the JSON; a wrong kind fails with
        // the text as the message.
        assertEquals(parts[1], kind, parts[0]);
        return parts[1];
    }

    JSONObject onlyJson(String kind) throws Exception {
        return new JSONObject(only(kind));
    }
}

/*
 * Shared set-up of the IM tests: the game's activity runs, the IM agent is the one
 * OasisApplication made, and the in-memory IM service stands in for the IM server (it plays the
 * other users).
 */
package com.lannorio.im;

import android.os.Looper;

import com.bytedance.ttgame.module.im.IMService;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class IMTestBase {
    static final long ME = 1001;
    static final long BOB = 1002;
    static final long ANN = 1003;

    IMAgent im;
    IMService server;
    final Game game = new Game();

    @Before
    public void startGame() {
        // The activity is set up before the agent and the service are fetched, so each test reads
        // the instances that belong to its own fresh application rather than ones left over from
        // an earlier test.
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        im = IMAgent.getInstance();
        // The cast succeeds only while the registered IIMService component is the in-memory
        // IMService; any other implementation throws ClassCastException here, before any test
        // runs.
        server = (IMService) Rocket.getInstance().getComponent(IIMService.class);
    }

    void login() throws Exception {
        // Logs in as ME, with the user name "1001" and the token "t-1001", and reports to the
        // shared game listener.
        im.login(json("userName", String.valueOf(ME), "token", "t-" + ME), game);
    }

    /** Creates a conversation of ME with others; returns what the game's listener got. */
    JSONObject create(String uniqueId, int type, long... others) throws Exception {
        // A fresh listener for each call, so last("onSuccess") sees only this conversation's
        // answer and not an earlier call's.
        Game g = new Game();
        JSONArray uids = new JSONArray();
        // With no others the member list is the empty JSON array "[]".
        for (long o : others) uids.put(o);
        im.createConversation(json("conversationType", type, "uniqueid", uniqueId), uids.toString(), g);
        // Read right after the call returns, so the agent must have answered synchronously;
        // otherwise last fails with the keys it did record.
        return new JSONObject(g.last("onSuccess"));
    }

    /** Sends a text as the game does; returns the listener that heard the outcome. */
    Game send(String conversationId, String content, Object... more) throws Exception {
        Game g = new Game();
        // The extra key and value pairs come first, so the conversationId, content and ext put
        // below overwrite any of those same keys passed in more.
        JSONObject o = new JSONObject(json(more));
        // ext is passed as a JSON string holding {"k":"v"}, not as a nested object.
        o.put("conversationId", conversationId).put("content", content).put("ext", "{\"k\":\"v\"}");
        im.sendTextMessage(o.toString(), g);
        return g;
    }

    static String json(Object... keysAndValues) throws Exception {
        JSONObject o = new JSONObject();
        // The arguments alternate key and value; an odd count throws
        // ArrayIndexOutOfBoundsException, and a key that is not a String throws
        // ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o.toString();
    }

    static void idle(long ms) {
        // Runs the main-looper tasks that fall due while the paused clock moves ahead by ms; for
        // example, idle(500) runs whatever is due within half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The game's side of every IM listener: records each call under a key with its payload. */
    static class Game implements LoginListener, LogoutListener, CommonListener, ConversationListener,
            IMOperationListener, RequestListener, MessageListener, ConversationListListener, TokenExpiredListener {
        /**
         * Kept in arrival order, each entry being {key, payload}.
         */
        final List<String[]> calls = new ArrayList<>();

        private void got(String key, String payload) {
            calls.add(new String[]{key, payload});
        }

        /** Payload of the latest call under key; fails when there was none. */
        String last(String key) {
            // Scans from the end, so when a key was heard twice the newer payload wins.
            for (int i = calls.size() - 1; i >= 0; i--) if (calls.get(i)[0].equals(key)) return calls.get(i)[1];
            // assertNotNull on null always fails, so this reports every key heard; the return
            // below is never reached.
            assertNotNull("no call " + key + " in " + keys(), null);
            return null;
        }

        List<String> keys() {
            List<String> keys = new ArrayList<>();
            for (String[] c : calls) keys.add(c[0]);
            return keys;
        }

        /**
         * Callbacks that take no argument are recorded with an empty payload, so last still finds
         * them.
         */
        @Override public void onLoginSuccess() { got("onLoginSuccess", ""); }
        @Override public void onLoginFail(String reason) { got("onLoginFail", reason); }
        @Override public void onLogoutSuccess() { got("onLogoutSuccess", ""); }
        @Override public void onSuccess(String json) { got("onSuccess", json); }
        @Override public void onError(String json) { got("onError", json); }
        @Override public void onFailed(String json) { got("onFailed", json); }
        /**
         * The boolean is folded into the key, as in "onSuccess/true", so these calls never mix
         * with the single-argument onSuccess and onFailed.
         */
        @Override public void onSuccess(boolean ok, String json) { got("onSuccess/" + ok, json); }
        @Override public void onFailed(boolean ok, String json) { got("onFailed/" + ok, json); }
        @Override public void onSendMessage(String m) { got("onSendMessage", m); }
        @Override public void onAddMessage(String m) { got("onAddMessage", m); }
        @Override public void onGetMessage(String m) { got("onGetMessage", m); }
        @Override public void onDelMessage(String m) { got("onDelMessage", m); }
        @Override public void onQueryMessage(String m) { got("onQueryMessage", m); }
        @Override public void onLoadMoreMessage(String m) { got("onLoadMoreMessage", m); }
        @Override public void onUpdateMessage(String m) { got("onUpdateMessage", m); }
        @Override public void onRecallMessage(String m) { got("onRecallMessage", m); }
        @Override public void onClearMessage() { got("onClearMessage", ""); }
        @Override public void onQueryConversation(String c) { got("onQueryConversation", c); }
        @Override public void onCreateConversation(String c) { got("onCreateConversation", c); }
        @Override public void onDeleteConversation(String c) { got("onDeleteConversation", c); }
        @Override public void onUpdateConversation(String c) { got("onUpdateConversation", c); }
        @Override public void onDissolveConversation(String c) { got("onDissolveConversation", c); }
        @Override public void onLeaveConversation(String c) { got("onLeaveConversation", c); }
        /**
         * Only the member list is kept; the id is dropped.
         */
        @Override public void onLoadMember(String id, String members) { got("onLoadMember", members); }
        @Override public void onUpdateMembers(String m) { got("onUpdateMembers", m); }
        @Override public void onAddMembers(String m) { got("onAddMembers", m); }
        @Override public void onRemoveMembers(String m) { got("onRemoveMembers", m); }
        @Override public void tokenExpired() { got("tokenExpired", ""); }
    }
}

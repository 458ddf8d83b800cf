/*
 * Stand-in for the vendor SDK's general API component (the SDK can't be had here). No analytics
 * server can be reached, so events are recorded in memory in the order they come, each with its
 * name and its parameters' JSON text; an event without a name is refused (logged and
 * not recorded). The launch event is recorded as "launch" with the activity's class name. The
 * friend-chain view belongs to the account stand-in.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;
import com.bytedance.ttgame.rocketapi.account.RocketAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RocketApi implements IRocketApi {
    /** The GSDK version this stand-in stands in for. */
    private static final String GSDK_VERSION = "3.15.0.0";

    /** One recorded analytics event. */
    public static final class Event {
        public final String name;
        public final String params;

        Event(String name, String params) {
            this.name = name;
            this.params = params;
        }
    }

    private final List<Event> events = new ArrayList<>();

    @Override
    public String getGSDKVersion() {
        return GSDK_VERSION;
    }

    @Override
    public void setupFacebookAutoEnabled(boolean enabled) {
        // Facebook can't be reached, so there is nothing to log automatically.
    }

    @Override
    public void onEvent(String event, JSONObject params) {
        if (event == null || event.trim().isEmpty()) {
            Log.e("RocketApi", "onEvent refused: the event has no name");
            return;
        }
        record(event, params == null ? "{}" : params.toString());
    }

    @Override
    public void onLaunchEvent(Activity activity) {
        JSONObject params = new JSONObject();
        try {
            params.put("activity", activity == null ? JSONObject.NULL : activity.getClass().getName());
        } catch (JSONException e) {
            Log.e("RocketApi", "onLaunchEvent: " + e);
        }
        record("launch", params.toString());
    }

    @Override
    public void showFriendChainInfo(int channel, boolean show, ICallback<FriendChainInfoResult> callback) {
        RocketAccount.showFriendChainInfo(channel, show, callback);
    }

    /**
     * The events recorded so far, oldest first (a copy).
     */
    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    private synchronized void record(String name, String params) {
        events.add(new Event(name, params));
    }
}

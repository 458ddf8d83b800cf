/*
 * Stand-in for the vendor SDK's Firebase analytics service (Firebase can't be had here): it keeps
 * each event it is sent in memory, in order, with its parameters.
 */
package com.bytedance.ttgame.module.firebase;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.ttgame.module.firebase.api.IFirebaseService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseService implements IFirebaseService {
    /** One event: its name and parameters (a pay event carries value and currency). */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void sendPayAnalyticsEvent(Activity activity, String eventName, float value, String currency) {
        Bundle params = new Bundle();
        // Through the float's own text, so 4.99f is kept as 4.99 and not as its binary neighbour.
        params.putDouble("value", Double.parseDouble(Float.toString(value)));
        params.putString("currency", currency);
        events.add(new Event(eventName, params));
    }

    @Override
    public void sendAnalyticsEvent(Activity activity, String eventName, Bundle params) {
        events.add(new Event(eventName, new Bundle(params)));
    }

    /** The events so far, oldest first. */
    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}

/*
 * Stand-in for the vendor SDK's Firebase analytics service (Firebase can't be had here): it checks
 * each event against Firebase's naming rules and keeps the accepted ones in memory, in order;
 * a refused event is only logged.
 */
package com.bytedance.ttgame.module.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.ttgame.module.firebase.api.IFirebaseService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class FirebaseService implements IFirebaseService {
    private static final String TAG = "FirebaseService";
    private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    private static final int MAX_PARAMS = 25;
    private static final Pattern CURRENCY = Pattern.compile("[A-Z]{3}");

    /** One accepted event: its name and parameters (a pay event carries value and currency). */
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
        if (!isValidName(eventName) || currency == null || !CURRENCY.matcher(currency).matches()) {
            Log.e(TAG, "pay event refused: " + eventName + " " + value + " " + currency);
            return;
        }
        Bundle params = new Bundle();
        // Through the float's own text, so 4.99f is kept as 4.99 and not as its binary neighbour.
        params.putDouble("value", Double.parseDouble(Float.toString(value)));
        params.putString("currency", currency);
        events.add(new Event(eventName, params));
    }

    @Override
    public void sendAnalyticsEvent(Activity activity, String eventName, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        if (!isValidName(eventName) || copy.size() > MAX_PARAMS) {
            Log.e(TAG, "event refused: " + eventName + " with " + copy.size() + " params");
            return;
        }
        for (String key : copy.keySet()) {
            if (!isValidName(key)) {
                Log.e(TAG, "event refused: " + eventName + ", bad param name " + key);
                return;
            }
        }
        events.add(new Event(eventName, copy));
    }

    /** The accepted events so far, oldest first. */
    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private static boolean isValidName(String name) {
        if (name == null || !NAME.matcher(name).matches()) {
            return false;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}

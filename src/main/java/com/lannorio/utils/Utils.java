/*
 * Small JSON helpers shared by the agents: jsonToBundle turns a JSON object text into a typed
 * Bundle (for the Firebase event parameters), and JsonStringBuilder assembles the flat JSON
 * object texts the download agents send to the game.
 */
package com.lannorio.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.lannorio.Logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utils {
    private static final String Tag = "Utils";

    /**
     * Each member of the JSON object becomes one Bundle entry: strings stay strings, whole
     * numbers become longs, other numbers doubles, booleans booleans; nested objects and arrays
     * are kept as their JSON text. Null, empty or malformed text gives an empty Bundle.
     */
    public static Bundle jsonToBundle(String json) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(json)) {
            return bundle;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value != JSONObject.NULL) {
                    bundle.putString(key, value.toString());
                }
            }
        } catch (JSONException e) {
            Logger.e(Tag, "jsonToBundle: bad json " + json, e);
            bundle.clear();
        }
        return bundle;
    }

    /**
     * Builds a flat JSON object text member by member, in the order of the first append of each
     * name; appending a name again replaces its value.
     */
    public static class JsonStringBuilder {
        private final Map<String, String> members = new LinkedHashMap<>();

        public JsonStringBuilder append(String name, String value) {
            members.put(name, value == null ? "null" : JSONObject.quote(value));
            return this;
        }

        /** NaN and the infinities have no JSON form and are written as null. */
        public JsonStringBuilder append(String name, double value) {
            try {
                members.put(name, JSONObject.numberToString(value));
            } catch (JSONException e) {
                members.put(name, "null");
            }
            return this;
        }

        public JsonStringBuilder append(String name, long value) {
            members.put(name, Long.toString(value));
            return this;
        }

        public String build() {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<String, String> member : members.entrySet()) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(JSONObject.quote(member.getKey())).append(':').append(member.getValue());
            }
            return sb.append('}').toString();
        }

        @Override
        public String toString() {
            return build();
        }
    }
}

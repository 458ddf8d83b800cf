/*
 * Stand-in for the vendor SDK's shared-preferences helper (the SDK can't be had here): boolean
 * values in one preferences file of the app.
 */
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtil {
    private static final String FILE = "gsdk_sp";

    private SpUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getSharedPreferences(String key, Context context, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setSharedPreferences(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}

/*
 * Stand-in for the SafeDK instrumentation logger (the library can't be had here).
 */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}

/*
 * Stand-in for the vendor SDK's log wrapper (obfuscated name kept; the SDK can't be had here).
 */
package gsdk.library.tt_sdk_account_impl;

import android.util.Log;

public final class di {
    private di() {
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}

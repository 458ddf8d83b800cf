/*
 * Network state for the game. startListenSignalStrength hooks SignalStrengthListener to the
 * telephony service, which keeps signalStrengthLevel (0 to 4, 0 also meaning none or unknown) up
 * to date.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class NetTool {
    public static volatile int signalStrengthLevel = 0;

    /**
     * The listener is built and registered on the UI thread, whose Looper delivers its callbacks.
     */
    public static void startListenSignalStrength() {
        final Activity activity = ActivityManager.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    tm.listen(new SignalStrengthListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                }
            }
        });
    }
}

/*
 * On each signal change, stores the signal level in NetTool.signalStrengthLevel.
 */
package com.lannorio.android;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.lannorio.Logger.Logger;

import java.lang.reflect.Method;

class SignalStrengthListener extends PhoneStateListener {

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        int signalLevel = 0;
        try {
            // getLevel is looked up by reflection, so code built without it still runs. Any
            // failure, such as a missing method, an invocation error or a bad cast, stores 0,
            // which on the platform's 0–4 scale also means none or unknown.
            Method method = signalStrength.getClass().getMethod("getLevel",
                    new Class[] {});
            Object level = method.invoke(signalStrength);
            signalLevel = (Integer) level;
        } catch (Exception e) {
            Logger.e("JavaError", "signalStrength call getLevel Exception: "
                    + e.getMessage());
            signalLevel = 0;
        }
        NetTool.signalStrengthLevel = signalLevel;
    }
}

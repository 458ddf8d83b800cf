/*
 * Analytics entry point created once by createInstance. A configured subclass is loaded by
 * reflection; otherwise this concrete class serves as the fallback, logging each event and
 * reporting it as not sent.
 */
package com.lannorio.firebase;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public class FirebaseAgent {
    public static FirebaseAgent instance = null;
    public static String Tag;
    public static boolean isUseDefaultAgent = false;

    public static FirebaseAgent createInstance(Context context) {
        assert instance == null;
        isUseDefaultAgent = false;
        try {
            String agentClassName = context.getString(R.string.firebase_agent_class);
            if (agentClassName.length() > 0) {
                Class<?> cls = Class.forName(agentClassName);
                Logger.i("FirebaseAgent", "Create the FirebaseAgent:" + agentClassName);
                instance = (FirebaseAgent) cls.newInstance();
            }
        } catch (Exception e) {
            Logger.e("FirebaseAgent", "Create agent failed.", e);
        }
        if (instance == null) {
            Logger.i("FirebaseAgent", "Create default FirebaseAgent.");
            instance = new FirebaseAgent();
            isUseDefaultAgent = true;
        }
        // Uses the fully qualified class name, unlike the downloader agent, and Tag stays null
        // until createInstance completes.
        Tag = instance.getClass().getName();
        return instance;
    }

    public static FirebaseAgent getInstance() {
        assert instance != null;
        return instance;
    }

    public boolean sendPayAnalyticsEvent(String eventName, float point, String currency) {
        // The %f format prints six decimals in the default locale, so a point of 1.5 logs as
        // 1.500000; the false result tells callers nothing was sent.
        Logger.d(Tag, String.format("sendPayAnalyticsEvent(event: %s, value: %f, currency: %s)", eventName, point, currency));
        return false;
    }

    public boolean sendAnalyticsEvent(String eventName, String eventParam) {
        Logger.d(Tag, String.format("sendPayAnalyticsEvent(event: %s, paramsJson: %s)", eventName, eventParam));
        return false;
    }
}

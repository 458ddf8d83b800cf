/*
 * The agent used when no AppsFlyer agent is configured: there is no deep-link source, so the
 * listener is only logged and never called.
 */
package com.lannorio.appsflyer;

import com.lannorio.Logger.Logger;

public class DefaultAppsFlyerAgent extends AppsFlyerAgent {
    @Override
    public void setAFDeeplinkListener(AFDeeplinkListener listener) {
        Logger.i("DefaultAppsFlyerAgent", "setAFDeeplinkListener: no deep-link source in the default agent");
    }
}

/*
 * Stand-in for the vendor SDK's core internal service (the SDK can't be had here). The app context
 * is handed over when the SDK initialises; statistics are only logged. No SDK configuration file
 * is read in this build, so getSdkConfig answers null.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MainInternalService implements IMainInternalService {
    private Context appContext;

    public void setAppContext(Context context) {
        this.appContext = context;
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public void sendItfStatistics(String name, Map<String, Object> params) {
        Log.d("gsdk", "statistics " + name + " " + params);
    }

    @Override
    public SdkConfig getSdkConfig() {
        return null;
    }
}

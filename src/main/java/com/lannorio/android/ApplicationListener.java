/*
 * The application's lifecycle, as OasisApplication hands it on to each registered agent.
 */
package com.lannorio.android;

import android.app.Application;
import android.content.Context;

public interface ApplicationListener {
    void attachBaseContext(Context base);

    void onApplicationCreate(Application application);

    void onLowMemory(Application application);

    void onTerminate(Application application);

    void onTrimMemory(Application application, int level);
}

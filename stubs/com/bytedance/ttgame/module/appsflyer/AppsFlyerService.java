/*
 * Stand-in for the vendor SDK's AppsFlyer deep-link service (AppsFlyer can't be had here): it
 * watches the app's activities, and when one resumes with an intent it has not seen whose data is
 * a link, it hands the link's query parameters, plus "link" holding the whole link, to the
 * callback. An intent that arrives through onNewIntent is seen once the activity takes it as its
 * own (setIntent) and resumes.
 */
package com.bytedance.ttgame.module.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.ttgame.module.appsflyer.api.AppsFlyerDeepLinkCallback;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AppsFlyerService implements IAppsFlyerService, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppsFlyerService";

    private AppsFlyerDeepLinkCallback callback;
    private Application watchedApp;
    /** Intents already reported, by identity; they go when their activity does. */
    private final Set<Intent> seen = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public void setAFDeepLinkDataCallback(AppsFlyerDeepLinkCallback callback) {
        this.callback = callback;
        Application app = currentApplication();
        if (app != null && app != watchedApp) {
            if (watchedApp != null) {
                watchedApp.unregisterActivityLifecycleCallbacks(this);
            }
            app.registerActivityLifecycleCallbacks(this);
            watchedApp = app;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intent intent = activity.getIntent();
        if (callback == null || intent == null || intent.getData() == null || !seen.add(intent)) {
            return;
        }
        Uri uri = intent.getData();
        Map<String, String> data = new LinkedHashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                data.put(name, uri.getQueryParameter(name));
            }
        }
        data.put("link", uri.toString());
        callback.onAppsFlyerDeepLinking(data);
    }

    /** The SDK is handed no context, so it asks the framework for the running application. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "no application to watch", e);
            return null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

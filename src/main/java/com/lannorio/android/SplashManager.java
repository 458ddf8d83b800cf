/*
 * Holds one splash ImageView registered from elsewhere and removes it on the UI thread through
 * SplashViewRemover.
 */
package com.lannorio.android;

import android.util.Log;
import android.widget.ImageView;

public class SplashManager {
    public static String Tag = "com.lannorio.android.SplashManager";
    static ImageView staticSplashView = null;

    public static void setStaticSplashImageView(ImageView imageView) {
        staticSplashView = imageView;
    }

    public static void closeStaticSplashView() {
        Log.d(Tag, "closeStaticSplashView()");
        // If no view is registered, or it was already removed, the call only logs an error.
        if (staticSplashView != null) {
            ActivityManager.getActivity().runOnUiThread(() -> {
                // A second call made before the first removal ran finds the view already gone here.
                if (staticSplashView != null) {
                    new SplashViewRemover().run();
                }
            });
        } else {
            Log.e(Tag, new Exception("staticSplashImageView is null!").toString());
        }
    }
}

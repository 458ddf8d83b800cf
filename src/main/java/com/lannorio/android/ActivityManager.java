/*
 * The static hub of the game activity: keeps the activity that OasisPlayerActivity hands in and
 * passes each lifecycle call on to every registered ActivityListener, on the calling thread.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityManager {
    /**
     * CopyOnWriteArrayList lets a listener register or unregister from inside a callback without a
     * ConcurrentModificationException; each loop walks the snapshot taken when it began, so a
     * listener added mid-loop is first called on the next event, and a listener added twice is
     * called twice.
     */
    private static final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until onCreate first runs and again after clearListeners; onDestroy does not reset it,
     * so it keeps the last activity passed in.
     */
    private static Activity activity = null;

    public static void registerListener(ActivityListener listener) {
        listeners.add(listener);
    }

    public static void unregisterListener(ActivityListener listener) {
        // Removes only the first matching entry; removing a listener that is not registered does
        // nothing.
        listeners.remove(listener);
    }

    /**
     * Package-private, for OasisApplication.attachBaseContext, so a new application starts with no
     * listeners and no activity.
     */
    static void clearListeners() {
        listeners.clear();
        activity = null;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void onCreate(Activity act, Bundle savedInstanceState) {
        // Stored before the loop, so a listener's onCreate can already reach the activity through
        // getActivity.
        activity = act;
        for (ActivityListener l : listeners) l.onCreate(savedInstanceState);
    }

    public static void onStart() {
        for (ActivityListener l : listeners) l.onStart();
    }

    public static void onRestart() {
        for (ActivityListener l : listeners) l.onRestart();
    }

    public static void onResume() {
        for (ActivityListener l : listeners) l.onResume();
    }

    public static void onPause() {
        for (ActivityListener l : listeners) l.onPause();
    }

    public static void onStop() {
        for (ActivityListener l : listeners) l.onStop();
    }

    public static void onDestroy() {
        for (ActivityListener l : listeners) l.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        for (ActivityListener l : listeners) l.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityListener l : listeners) l.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityListener l : listeners) l.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (ActivityListener l : listeners) l.onConfigurationChanged(newConfig);
    }

    public static void onBackPressed() {
        for (ActivityListener l : listeners) l.onBackPressed();
    }

    public static void onSaveInstanceState(Bundle outState) {
        for (ActivityListener l : listeners) l.onSaveInstanceState(outState);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        for (ActivityListener l : listeners) l.onRestoreInstanceState(savedInstanceState);
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The non-short-circuit |= keeps calling every listener after one returns true; answers
        // false, true, false give true.
        for (ActivityListener l : listeners) handled |= l.onKeyDown(keyCode, event);
        return handled;
    }
}

/*
 * Requests several runtime permissions at once and answers one PermissionMgrListener per request.
 * Each request gets its own request code from a range of its own (61440 to 65535, inside 16 bits),
 * so its results do not meet PermissionMgr's ids or the fixed codes of other classes.
 * MultiplePermissionResultListener, registered by init, looks the listener up by that code.
 */
package com.lannorio.android;

import androidx.core.app.ActivityCompat;

import com.lannorio.Logger.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class MultiplePermissionMgr {
    public static final String TAG = MultiplePermissionMgr.class.getSimpleName();
    private static final int FIRST_CODE = 0xF000;
    private static final int CODE_COUNT = 0x1000;

    /**
     * Keyed by request code; one listener per request.
     */
    static final ConcurrentHashMap<Integer, PermissionMgrListener> taskMap = new ConcurrentHashMap<>();
    private static final MultiplePermissionResultListener resultListener = new MultiplePermissionResultListener();
    private static int taskCounter = 0;

    /**
     * May be called before every request: the one result listener is taken out before it is added,
     * so it is registered once however often init runs, and again in a new application whose
     * registry starts empty.
     */
    public static void init() {
        ActivityManager.unregisterListener(resultListener);
        ActivityManager.registerListener(resultListener);
    }

    public static synchronized void requestPermissionSync(String[] permissions, PermissionMgrListener listener) {
        int requestCode = FIRST_CODE + taskCounter;
        taskCounter = (taskCounter + 1) % CODE_COUNT;
        Logger.i(TAG, "requestPermissionSync, requestCode:" + requestCode);
        taskMap.put(requestCode, listener);
        ActivityCompat.requestPermissions(ActivityManager.getActivity(), permissions, requestCode);
    }
}

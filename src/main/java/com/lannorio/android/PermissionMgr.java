/*
 * Checks and requests Android runtime permissions in two ways: directly with a request code the
 * caller supplies, or through a queue that gives each permission its own request code and collects
 * callbacks for it. The queue is two shared static maps. taskIdMap holds the pending id for each
 * permission, and taskMap holds the listeners waiting on that id. init must run once so that
 * PermissionResultListener receives the results, notifies the waiting listeners and starts the
 * next queued request.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.lannorio.Logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionMgr {
    public static final String TAG = PermissionMgr.class.getSimpleName();
    private static int taskCounter = 0;
    /**
     * Keyed by request code, each list gathers every listener added for that permission while it
     * is still pending.
     */
    final static ConcurrentHashMap<Integer, List<PermissionMgrListener>> taskMap = new ConcurrentHashMap<>();
    final static ConcurrentHashMap<String, Integer> taskIdMap = new ConcurrentHashMap<>();
    private static boolean isInited = false;

    /**
     * Returns true when the permission is null or empty or the activity is null, so callers skip
     * the request in those cases; otherwise returns true only if the permission is granted.
     */
    public static boolean haveAuthorized(Activity activity, String permission) {
        boolean denied = permission != null && permission.length() > 0
                && activity != null
                && ActivityCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED;

        return ! denied;
    }

    public static boolean haveAuthorized(String permission) {

        Logger.d(TAG, "haveAuthorized:" + permission);
        if (permission != null && permission.length() > 0) {
            Activity activity = ActivityManager.getActivity();
            return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static void init() {
        // Without this guard a second result listener would be registered, and each result would
        // be handled twice.
        if (isInited) return;

        isInited = true;
        Log.d(TAG, "PermissionMgr init ok!");
        ActivityManager.registerListener(new PermissionResultListener());
    }

    /**
     * Returns true whether or not a request was made, and false only when the request call threw.
     */
    static public boolean requestPermission(Activity activity, String permission, int requestCode){

        try {
            if (!haveAuthorized(activity, permission))
            {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
            return true;
        }catch (Exception e){
            Logger.e(TAG, e.toString());
            return false;
        }
    }

    static public boolean requestPermissions(Activity activity, String[] permissions, int requestCode){
        try{
            ArrayList<String> notGranted = new ArrayList<>();
            for(int i = 0; i < permissions.length; i++){
                if (!haveAuthorized(activity, permissions[i])){
                    notGranted.add(permissions[i]);
                }
            }
            // If every permission is already granted, the request is still issued, with an empty
            // array.
            String[] toRequest = new String[notGranted.size()];
            for(int i = 0; i < toRequest.length; i++){
                toRequest[i] = notGranted.get(i);
            }
            ActivityCompat.requestPermissions(activity, toRequest, requestCode);
            return true;
        }catch (Exception e){
            Logger.e(TAG, e.toString());
            return false;
        }
    }

    static public void requestPermissionSync(String permission, PermissionMgrListener listener) {

        Log.d(TAG, "PermissionMgr.requestPermissionSync(" + permission + ")");
        Integer taskId = taskIdMap.get(permission);

        // A permission that is already pending reuses its id, so repeated calls add listeners to
        // one list instead of queuing the permission twice. Ids run from 1 to 998244353: the
        // counter value is handed out first and then reduced, so after 998244353 the counter
        // becomes 0 and the next id is 1.
        if (taskId == null) {
            taskId = ++taskCounter;
            taskCounter %= 998244353;
            taskIdMap.put(permission, taskId);
            taskMap.put(taskId, new ArrayList<PermissionMgrListener>());
        }
        List<PermissionMgrListener> listeners = taskMap.get(taskId);
        if (listener != null)
            listeners.add(listener);

        // The task id is passed as the request code, and PermissionResultListener matches results
        // back to it.
        ActivityCompat.requestPermissions(ActivityManager.getActivity(),
                new String[] {permission},
                taskId);
    }


}

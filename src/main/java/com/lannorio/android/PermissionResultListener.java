/*
 * Handles results for PermissionMgr's queued requests and keeps the queue moving.
 */
package com.lannorio.android;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.List;

class PermissionResultListener extends ActivityListenerAdapter {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Empty arrays come from interrupted requests and leave the queue untouched.
        if( permissions.length == 0 || grantResults.length == 0 )
            return;
        Integer taskId = PermissionMgr.taskIdMap.get(permissions[0]);

        // Acts only when the first permission's pending id equals the request code, so results for
        // requests made with caller-supplied codes pass through.
        if (taskId != null && taskId == requestCode) {
            List<PermissionMgrListener> listeners = PermissionMgr.taskMap.get(requestCode);
            if (listeners != null) {
                Log.d(PermissionMgr.TAG, permissions[0] + " onResults listeners size:" + listeners.size());
                for (PermissionMgrListener listener : listeners) {
                    // Every listener collected for the permission receives the same grant outcome.
                    listener.onResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
            }
            // Removing both entries lets a later request for the same permission get a fresh id.
            PermissionMgr.taskMap.remove(taskId);
            PermissionMgr.taskIdMap.remove(permissions[0]);

            // Request the next pending permission
            if (!PermissionMgr.taskIdMap.isEmpty()) {
                // Picks any still-pending permission. ConcurrentHashMap gives no ordering, so the
                // queue is not first-in, first-out.
                String nextPermission = PermissionMgr.taskIdMap.keys().nextElement();
                Integer nextTaskId = PermissionMgr.taskIdMap.get(nextPermission);
                assert nextTaskId != null;
                ActivityCompat.requestPermissions(ActivityManager.getActivity(),
                        new String[]{nextPermission}, nextTaskId);
            }
        }
    }
}

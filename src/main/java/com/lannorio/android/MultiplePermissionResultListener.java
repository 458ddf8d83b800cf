/*
 * Routes permission results to MultiplePermissionMgr. It looks up the one listener registered
 * under the request code and reports whether the first result was granted.
 */
package com.lannorio.android;

import android.content.pm.PackageManager;

import com.lannorio.Logger.Logger;

class MultiplePermissionResultListener extends ActivityListenerAdapter {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean isSuccess = false;
        Logger.i(MultiplePermissionMgr.TAG, "onRequestPermissionsResult");
        for (String permission : permissions) {
            Logger.i(MultiplePermissionMgr.TAG, "onRequestPermissionsResult, " + permission);
        }
        // Empty arrays arrive when the request is interrupted; they are ignored, so the listener
        // is not called.
        if( permissions.length == 0 || grantResults.length == 0 ) {
            return;
        }
        // The entry is not removed here, so it stays in taskMap after the result.
        PermissionMgrListener listener = MultiplePermissionMgr.taskMap.get( requestCode );
        if( listener != null ) {
            isSuccess = grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED;
            listener.onResult( isSuccess );
        }
    }
}

/*
 * Answer to one queued permission request of PermissionMgr or MultiplePermissionMgr: granted is
 * true when the (first) requested permission was granted.
 */
package com.lannorio.android;

public interface PermissionMgrListener {
    void onResult(boolean granted);
}

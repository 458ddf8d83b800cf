/*
 * The game activity's lifecycle, as ActivityManager hands it on to each registered agent.
 */
package com.lannorio.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface ActivityListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * grantResults lines up with permissions by index, one result for each requested permission.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Return true only when the key was consumed; ActivityManager ORs the answers, so one true
     * makes the combined result true, yet every listener still sees the key.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}

/*
 * Implemented by the game to receive the URI that launched URLLauncherActivity.
 */
package com.lannorio.android;

public interface URLLauncherListener {
    void onLaunch(String uri);
}

/*
 * Told when the AB test settings have been updated, so the game can read its experiment values again.
 */
package com.lannorio.abtest;

public interface ABTestListener {
    void onSettingUpdate();
}

/*
 * The game's receiver of upgrade events: the result code ("0" or "-1"), the data for its own
 * upgrade dialog, and download progress as JSON.
 */
package com.lannorio.upgrade;

public interface UpgradeListener {
    void onReceivedUpgrade(String code);
    void onCustomDialog(String json);
    void onDownloadUpdate(String json);
}

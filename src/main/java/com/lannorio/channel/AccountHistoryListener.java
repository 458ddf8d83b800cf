/*
 * Receives the accounts this device has logged in with, as a JSON array, or the failure.
 */
package com.lannorio.channel;

public interface AccountHistoryListener {
    void onGetHistorySuccess(boolean success, String json);

    void onGetHistoryFailed(boolean success, String json);
}

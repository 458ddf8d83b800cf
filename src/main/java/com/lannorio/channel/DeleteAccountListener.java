/*
 * Receives the outcome of removing an account from this device's history.
 */
package com.lannorio.channel;

public interface DeleteAccountListener {
    void onSuccess(Boolean result);

    void onFailed(Boolean result);
}

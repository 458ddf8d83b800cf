/*
 * Receives a created succession (account transfer) code, or the failure, as JSON text.
 */
package com.lannorio.channel;

public interface SuccessionCodeListener {
    void onSuccess(String json);

    void onFailed(String json);
}

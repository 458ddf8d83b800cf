/*
 * Told by the channel agent how the SDK start-up ended; a failure carries the error as JSON text (code, message, detailError).
 */
package com.lannorio.channel;

public interface InitializeListener {
    void onInitializeSuccess();

    void onInitializeFailed(String json);
}

/*
 * Receives the minor limits computed for the player, or the failure, as JSON text.
 */
package com.lannorio.channel;

public interface MinorLimitListener {
    void onSuccess(String json);

    void onFailed(String json);
}

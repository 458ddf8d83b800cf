/*
 * Told when the SDK web view closes, or the error it met (GSDKError as JSON text).
 */
package com.lannorio.channel;

public interface WebviewListener {
    void onExit();

    void onError(String json);
}

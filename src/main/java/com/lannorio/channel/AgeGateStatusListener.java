/*
 * Receives whether the player passed the age gate shown by the SDK.
 */
package com.lannorio.channel;

public interface AgeGateStatusListener {
    void OnResult(boolean isPass);
}

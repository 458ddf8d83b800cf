/*
 * Receives the age-gate judgement as JSON text; its code tells success from failure.
 */
package com.lannorio.channel;

public interface AgeGateListener {
    void OnResult(String json);
}

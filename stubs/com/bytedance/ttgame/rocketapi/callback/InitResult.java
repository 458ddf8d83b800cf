/*
 * Stand-in for the vendor SDK's start-up result (the SDK can't be had here): the device id the
 * SDK started with.
 */
package com.bytedance.ttgame.rocketapi.callback;

public class InitResult {
    public final String deviceId;

    public InitResult(String deviceId) {
        this.deviceId = deviceId;
    }
}

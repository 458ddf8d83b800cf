/*
 * Stand-in for the vendor SDK's start-up result (the SDK can't be had here): the game asks the SDK
 * for the device id itself, so the result carries nothing.
 */
package com.bytedance.ttgame.rocketapi.callback;

public class InitResult {
}

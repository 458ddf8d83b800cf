/*
 * Stand-in for the vendor SDK's succession-code credentials (the SDK can't be had here); the game
 * sends them as JSON with these field names.
 */
package com.bytedance.ttgame.rocketapi.account;

public class SuccessionCodeInfo {
    public String successionCode;
    public String password;
}

/*
 * Stand-in for the vendor SDK's succession-code credentials (the SDK can't be had here).
 */
package com.bytedance.ttgame.sdk.module.account.api;

public class TTSuccessionCodeInfo {
    public String successionCode;
    public String password;
}

/*
 * Stand-in for the vendor SDK's activation-code panel result event (the SDK can't be had here).
 */
package com.bytedance.ttgame.sdk.module.account.api;

public class SdkUserInfo {
    private final int code;

    public SdkUserInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

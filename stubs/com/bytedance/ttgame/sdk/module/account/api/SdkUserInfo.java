/*
 * Stand-in for the vendor SDK's activation-code panel result event (the SDK can't be had here).
 * No activation-code panel is part of this build, so none is posted.
 */
package com.bytedance.ttgame.sdk.module.account.api;

public class SdkUserInfo {
    private int code;

    public int getCode() {
        return code;
    }
}

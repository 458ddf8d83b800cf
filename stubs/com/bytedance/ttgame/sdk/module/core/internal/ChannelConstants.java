/*
 * Stand-in for the vendor SDK's channel constants (the SDK can't be had here). No token server is
 * reached in this build, so the token host is the local machine.
 */
package com.bytedance.ttgame.sdk.module.core.internal;

public final class ChannelConstants {
    private ChannelConstants() {
    }

    public static String getTokenHosts() {
        return "127.0.0.1";
    }
}

/*
 * Stand-in for the vendor SDK's configuration (the SDK can't be had here): the channel operator.
 */
package com.bytedance.ttgame.main.internal;

public class SdkConfig {
    private final String channelOp;

    public SdkConfig(String channelOp) {
        this.channelOp = channelOp;
    }

    public String getChannelOp() {
        return channelOp;
    }
}

/*
 * Stand-in for the vendor SDK's configuration (the SDK can't be had here): the channel operator.
 */
package com.bytedance.ttgame.main.internal;

public interface SdkConfig {
    String getChannelOp();
}

/*
 * Stand-in for the vendor SDK's real-time voice module (the SDK can't be had here): the channel agent only
 * passes it to the SDK's start-up, so it has no members.
 */
package com.bytedance.ttgame.module.rtc.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IRtcService extends IModuleApi {
}

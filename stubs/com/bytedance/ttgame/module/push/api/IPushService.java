/*
 * Stand-in for the vendor SDK's push module (the SDK can't be had here): the channel agent only
 * passes it to the SDK's start-up, so it has no members.
 */
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IPushService extends IModuleApi {
}

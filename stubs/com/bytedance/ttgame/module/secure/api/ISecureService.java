/*
 * Stand-in for the vendor SDK's security module (the SDK can't be had here): the game hands it
 * facts about the player for its risk checks.
 */
package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ISecureService extends IModuleApi {
    void setUserInfo(int eventCode, String key, String value);
}

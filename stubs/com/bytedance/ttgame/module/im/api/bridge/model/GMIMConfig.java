/*
 * Stand-in for the vendor SDK's IM configuration value (the SDK can't be had here), filled by Gson
 * from the game's JSON: the player's role and server, which the service puts in the local
 * extension of each message the player sends.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

public class GMIMConfig {
    public String roleId;
    public String serverId;
}

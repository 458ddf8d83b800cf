/*
 * Stand-in for the vendor SDK's role entry: one of the player's characters and its server (the
 * SDK can't be had here).
 */
package com.bytedance.ttgame.module.gameinfo.api;

public class RoleInfo {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int serverId;

    public int getServerId() {
        return serverId;
    }
}

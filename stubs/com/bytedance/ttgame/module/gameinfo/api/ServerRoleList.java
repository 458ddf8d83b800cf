/*
 * Stand-in for the vendor SDK's combined result: a server list and the player's roles on its
 * servers (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

public class ServerRoleList {
    private final List<ZoneInfo> zoneList;
    private final List<RoleInfo> roleList;

    public ServerRoleList(List<ZoneInfo> zoneList, List<RoleInfo> roleList) {
        this.zoneList = zoneList;
        this.roleList = roleList;
    }
}

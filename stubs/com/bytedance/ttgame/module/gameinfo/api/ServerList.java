/*
 * Stand-in for the vendor SDK's server list result (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

public class ServerList {
    private final List<ZoneInfo> zoneList;

    public ServerList(List<ZoneInfo> zoneList) {
        this.zoneList = zoneList;
    }

    public List<ZoneInfo> getZoneList() {
        return zoneList;
    }
}

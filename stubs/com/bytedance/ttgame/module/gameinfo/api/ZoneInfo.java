/*
 * Stand-in for the vendor SDK's zone entry: a named group of servers (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

public class ZoneInfo {
    private int zoneId;
    private String zoneName;
    private List<ServerInfo> servers;

    public List<ServerInfo> getServers() {
        return servers;
    }
}

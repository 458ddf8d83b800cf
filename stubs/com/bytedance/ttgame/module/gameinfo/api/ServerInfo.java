/*
 * Stand-in for the vendor SDK's server entry (the SDK can't be had here). Its field names are the
 * JSON keys the game reads and sends; ping is the measured connect time in ms, -1 when unknown.
 */
package com.bytedance.ttgame.module.gameinfo.api;

public class ServerInfo {
    private int serverId;
    private String serverName;
    private String host;
    private int port;
    private long ping = -1;

    public int getServerId() {
        return serverId;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setPing(long ping) {
        this.ping = ping;
    }
}

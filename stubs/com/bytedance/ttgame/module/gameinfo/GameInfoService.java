/*
 * Stand-in for the vendor SDK's game info service (its server can't be had here). Server lists and
 * the player's roles come from game_info.json, a data file on the class path beside this class:
 * "serverLists" maps each list id to its zones, "roles" holds the roles. A server list is chosen by
 * its id, and the server-role list keeps the roles on that list's servers; an unknown id fails.
 * Pings run on a worker thread: each server is measured with a TCP connect, one report each, the
 * last marked as the end (an empty list gets one failed report that ends it).
 */
package com.bytedance.ttgame.module.gameinfo;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;
import com.bytedance.ttgame.module.gameinfo.api.RoleInfo;
import com.bytedance.ttgame.module.gameinfo.api.RoleList;
import com.bytedance.ttgame.module.gameinfo.api.ServerInfo;
import com.bytedance.ttgame.module.gameinfo.api.ServerList;
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList;
import com.bytedance.ttgame.module.gameinfo.api.ZoneInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameInfoService implements IGameInfoService {
    private static final int ERROR_UNKNOWN_ID = -1001;
    private static final int ERROR_UNREACHABLE = -1002;
    private static final int ERROR_EMPTY_LIST = -1003;
    private static final int CONNECT_TIMEOUT_MS = 3000;

    /** The data file's shape. */
    private static final class Data {
        Map<String, List<ZoneInfo>> serverLists;
        List<RoleInfo> roles;
    }

    private Data data;

    private synchronized Data data() {
        if (data == null) {
            try (Reader reader = new InputStreamReader(
                    GameInfoService.class.getResourceAsStream("game_info.json"), StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(reader, Data.class);
            } catch (IOException e) {
                throw new IllegalStateException("game_info.json unreadable", e);
            }
        }
        return data;
    }

    @Override
    public void getRoleList(GetGameInfoCallback<RoleList> callback) {
        callback.onSuccess(new RoleList(new ArrayList<>(data().roles)));
    }

    @Override
    public void getServerList(String id, GetGameInfoCallback<ServerList> callback) {
        List<ZoneInfo> zones = zones(id, callback);
        if (zones != null) {
            callback.onSuccess(new ServerList(zones));
        }
    }

    @Override
    public void getServerAndRoleList(String id, GetGameInfoCallback<ServerRoleList> callback) {
        List<ZoneInfo> zones = zones(id, callback);
        if (zones == null) {
            return;
        }
        Set<Integer> serverIds = new HashSet<>();
        for (ZoneInfo zone : zones) {
            for (ServerInfo server : zone.getServers()) {
                serverIds.add(server.getServerId());
            }
        }
        List<RoleInfo> roles = new ArrayList<>();
        for (RoleInfo role : data().roles) {
            if (serverIds.contains(role.getServerId())) {
                roles.add(role);
            }
        }
        callback.onSuccess(new ServerRoleList(zones, roles));
    }

    /** The zones of list id, or null after reporting the failure. */
    private List<ZoneInfo> zones(String id, GetGameInfoCallback<?> callback) {
        List<ZoneInfo> zones = data().serverLists.get(id);
        if (zones == null) {
            callback.onFail(new GSDKError(ERROR_UNKNOWN_ID, "unknown server list id: " + id));
            return null;
        }
        return new ArrayList<>(zones);
    }

    @Override
    public void pingServerList(List<ServerInfo> servers, PingServerCallback callback) {
        final List<ServerInfo> list = new ArrayList<>(servers);
        Thread worker = new Thread(() -> {
            if (list.isEmpty()) {
                callback.onPingUpdate(null, new GSDKError(ERROR_EMPTY_LIST, "no server to ping"), true);
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                ServerInfo server = list.get(i);
                GSDKError error = ping(server);
                callback.onPingUpdate(server, error, i == list.size() - 1);
            }
        }, "gsdk-ping");
        worker.start();
    }

    /** Sets the server's connect time (or -1) and says how the connect went. */
    private static GSDKError ping(ServerInfo server) {
        server.setPing(-1);
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(server.getHost(), server.getPort()), CONNECT_TIMEOUT_MS);
            server.setPing((System.nanoTime() - start) / 1_000_000);
            return new GSDKError(0, "success");
        } catch (IOException | IllegalArgumentException e) {
            return new GSDKError(ERROR_UNREACHABLE, "server " + server.getServerId() + " unreachable: " + e.getMessage());
        }
    }
}

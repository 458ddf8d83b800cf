/*
 * Stand-in for the vendor SDK's game info service interface: server lists, the player's roles and
 * server pings (the SDK can't be had here).
 */
package com.bytedance.ttgame.module.gameinfo.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;

public interface IGameInfoService extends IModuleApi {
    void getRoleList(GetGameInfoCallback<RoleList> callback);

    void getServerList(String id, GetGameInfoCallback<ServerList> callback);

    void getServerAndRoleList(String id, GetGameInfoCallback<ServerRoleList> callback);

    void pingServerList(List<ServerInfo> servers, PingServerCallback callback);

    interface GetGameInfoCallback<T> {
        void onSuccess(T result);

        void onFail(GSDKError error);
    }

    /** One call per server measured; progressEnd is true on the last one. */
    interface PingServerCallback {
        void onPingUpdate(ServerInfo serverInfo, GSDKError error, boolean progressEnd);
    }
}

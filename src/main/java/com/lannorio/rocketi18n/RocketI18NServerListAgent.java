/*
 * Fetches role lists and server lists and runs server pings through the IGameInfoService
 * component, handing each result to the caller's listener as a success flag and a string. Every
 * public method first calls the superclass version with the same arguments, then looks the service
 * up afresh through getService and registers a callback. On success the relevant part of the
 * result is serialised with Gson; on failure the error's code and message go through the inherited
 * getErrorInfo. pingServerList also accepts either a single server object or an array of them as
 * JSON. It can report many times, once per ping update, with a flag marking the last update.
 */
package com.lannorio.rocketi18n;

import android.util.Log;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;
import com.bytedance.ttgame.module.gameinfo.api.RoleList;
import com.bytedance.ttgame.module.gameinfo.api.ServerInfo;
import com.bytedance.ttgame.module.gameinfo.api.ServerList;
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lannorio.Logger.Logger;
import com.lannorio.gameserverlist.IPingServerListener;
import com.lannorio.gameserverlist.IRoleListListener;
import com.lannorio.gameserverlist.IServerListListener;
import com.lannorio.gameserverlist.IServerRoleListListener;
import com.lannorio.gameserverlist.ServerListAgent;

import java.util.Arrays;

public class RocketI18NServerListAgent extends ServerListAgent {

    /**
     * Looked up from Rocket on every call rather than held in a field.
     */
    private IGameInfoService getService() {
        return Rocket.getInstance().getComponent(IGameInfoService.class);
    }

    @Override
    public void getRoleList(final IRoleListListener listener) {
        // The superclass method runs first with the same listener, and only then is the service
        // request made.
        super.getRoleList(listener);
        getService().getRoleList(new IGameInfoService.GetGameInfoCallback<RoleList>() {
            @Override
            public void onSuccess(RoleList roleList) {
                // Only the inner role list is serialised, not the RoleList wrapper.
                String result = new Gson().toJson(roleList.getRoleList());
                Log.d(Tag, "getRoleList#onSuccess " + result);
                if (listener != null)
                {
                    listener.onGetResult(true, result);
                }
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                // Failures go through getErrorInfo so every method reports errors in the same
                // format; a null listener means the result is only logged.
                String errorInfo = getErrorInfo(gsdkError.getCode(), gsdkError.getMessage());
                Log.d(Tag, "getRoleList#onFail " + errorInfo);
                if (listener != null)
                {
                    listener.onGetResult(false, errorInfo);
                }
            }
        });
    }

    @Override
    public void getServerList(String serverId, final IServerListListener listener) {
        super.getServerList(serverId, listener);
        getService().getServerList(serverId, new IGameInfoService.GetGameInfoCallback<ServerList>() {
            @Override
            public void onSuccess(ServerList serverList) {
                // Only the zone list is passed on, whereas getServerAndRoleList serialises the
                // whole result object.
                String result = new Gson().toJson(serverList.getZoneList());
                Log.d(Tag, "getServerList#onSuccess " + result);
                if (listener != null)
                {
                    listener.onGetResult(true, result);
                }
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                String errorInfo = getErrorInfo(gsdkError.getCode(), gsdkError.getMessage());
                Log.d(Tag, "getServerList#onFail " + errorInfo);
                if (listener != null)
                {
                    listener.onGetResult(false, errorInfo);
                }
            }
        });
    }

    @Override
    public void getServerAndRoleList(String serverId, final IServerRoleListListener listener) {
        super.getServerAndRoleList(serverId, listener);
        getService().getServerAndRoleList(serverId, new IGameInfoService.GetGameInfoCallback<ServerRoleList>() {
            @Override
            public void onSuccess(ServerRoleList serverRoleList) {
                // The whole ServerRoleList is serialised, so the listener gets every field Gson
                // finds on it.
                String result = new Gson().toJson(serverRoleList);
                Log.d(Tag, "getServerAndRoleList#onSuccess " + result);
                if (listener != null)
                {
                    listener.onGetResult(true, result);
                }
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                String errorInfo = getErrorInfo(gsdkError.getCode(), gsdkError.getMessage());
                Log.d(Tag, "getServerAndRoleList#onFail " + errorInfo);
                if (listener != null)
                {
                    listener.onGetResult(false, errorInfo);
                }
            }
        });
    }

    @Override
    public void pingServerList(String serverInfoArrayJsonStr, final IPingServerListener listener) {
        super.pingServerList(serverInfoArrayJsonStr, listener);
        Logger.d(Tag, "pingServerList(serverInfoArrayJsonStr: ())");

        JsonElement rootJsonElement;

        // A malformed string is reported with code -1 and the finish flag set to true, which tells
        // the caller no further updates will follow; listener must be non-null on this path.
        try {
            rootJsonElement = JsonParser.parseString(serverInfoArrayJsonStr);
        } catch (JsonSyntaxException e) {
            Logger.e(Tag, "pingServerList parse json Error: " + e.toString());
            e.printStackTrace();
            listener.onUpdatePing(false, getErrorInfo(-1,"parse json params error!"), true);
            return;
        }

        ServerInfo[] serverInfoArray;

        // The JSON shape decides the list. An array such as [{...},{...}] gives two ServerInfo
        // entries and a single object gives one. Any other JSON value, such as a number or null,
        // gives an empty list, which is still passed to the service.
        if (rootJsonElement.isJsonArray()) {
            // serverInfoArrayJsonStr is JSON Array
            serverInfoArray = new Gson().fromJson(rootJsonElement.getAsJsonArray(), ServerInfo[].class);
        } else if (rootJsonElement.isJsonObject()) {
            // serverInfoArrayJsonStr is JSON Object
            serverInfoArray = new ServerInfo[] { new Gson().fromJson(rootJsonElement.getAsJsonObject(), ServerInfo.class) };
        } else {
            serverInfoArray = new ServerInfo[0];
        }

        // The callback may fire once per server, and progressEnd marks the final call; each update
        // is sent to the listener before it is logged.
        getService().pingServerList(Arrays.asList(serverInfoArray), (serverInfo, gSdkError, progressEnd) ->
        {
            // listener must be non-null, because every update calls it.
            if (gSdkError.isSuccess()) {
                String serverInfoJsonStr = new Gson().toJson(serverInfo);

                listener.onUpdatePing(true, serverInfoJsonStr, progressEnd);
                Logger.d(Tag, String.format("pingServerList onUpdatePing(success: %b, serverInfoJsonStr: %s, finish: %b)", true, serverInfoJsonStr, progressEnd));
            } else {
                String gSdkErrorStr = getErrorInfo(gSdkError.getCode(), gSdkError.getMessage());
                listener.onUpdatePing(false, gSdkErrorStr, progressEnd);
                Logger.d(Tag, String.format("pingServerList onUpdatePing(success: %b, gSdkErrorStr: %s, finish: %b)", false, gSdkErrorStr, progressEnd));
            }
        });
    }
}

/*
 * Fetches server and role lists for the game through one agent that createInstance picks: a
 * subclass named in a string resource, or this class when none loads. In the fallback, each
 * request answers its listener at once, on the calling thread, with a false result and the message
 * default, so callers are not left waiting. A subclass that calls these base methods gets only the
 * log line, because the flag is false for it.
 */
package com.lannorio.gameserverlist;

import android.content.Context;
import android.util.Log;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerListAgent {
    public static boolean isUseDefaultAgent = false;
    public static String Tag;
    private static ServerListAgent instance;

    public static ServerListAgent createInstance(Context context) {
        assert instance == null;
        // Reset before trying the configured class, so the flag reflects only the outcome of this
        // call.
        isUseDefaultAgent = false;
        try {
            String agentClassName = context.getString(R.string.game_server_list_agent_class);
            if (agentClassName.length() > 0) {
                Class<?> cls = Class.forName(agentClassName);
                Log.i("ServerListAgent", "Create the ServerListAgent:" + agentClassName);
                instance = (ServerListAgent) cls.newInstance();
            }
        } catch (Exception e) {
            Log.e("ServerListAgent", "Create push agent failed.", e);
        }
        if (instance == null) {
            Log.i("ServerListAgent", "Create default ServerListAgent.");
            instance = new ServerListAgent();
            isUseDefaultAgent = true;
        }
        Tag = instance.getClass().getName();
        return instance;
    }

    public static ServerListAgent getInstance() {
        assert instance != null;
        return instance;
    }

    public boolean isUseDefault() {
        return isUseDefaultAgent;
    }

    public void getServerAndRoleList(String product, IServerRoleListListener listener) {
        Logger.d(Tag, String.format("getServerAndRoleList(gameVersion: %s)", product));
        // A null listener is skipped silently; the flag is static, so this reply happens only when
        // the fallback was chosen.
        if (isUseDefaultAgent && listener != null) {
            listener.onGetResult(false, "default");
        }
    }

    public void getServerList(String product, IServerListListener listener) {
        Logger.d(Tag, String.format("getServerList(gameVersion: %s)", product));
        if (isUseDefaultAgent && listener != null) {
            listener.onGetResult(false, "default");
        }
    }

    public void getRoleList(IRoleListListener listener) {
        Logger.d(Tag, "getRoleList()");
        if (isUseDefaultAgent && listener != null) {
            listener.onGetResult(false, "default");
        }
    }

    public void pingServerList(String json, IPingServerListener listener) {
        Logger.d(Tag, String.format("pingServerList(paramsJsonStr: %s)", json));
        if (isUseDefaultAgent && listener != null) {
            listener.onUpdatePing(false, "default", true);
        }
    }

    /**
     * Builds an error payload for listeners; for code 404 and message timeout it returns
     * {"error_code":404,"error_msg":"timeout"}. A JSONException is swallowed, so whatever was
     * added before it is still returned.
     */
    protected String getErrorInfo(int code, String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("error_code", code);
            jo.put("error_msg", msg);
        } catch (JSONException e) {
        }
        return jo.toString();
    }
}

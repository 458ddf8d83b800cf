/*
 * Answers friend-chain queries through Rocket and reports each outcome to a RelationshipListener
 * as a success flag plus a JSON string. hasOpenFriendChainPermission serialises the whole
 * ChainPermissionResult with Gson and adds a top-level code and message from its gsdkError. It
 * then Gson-encodes that JSON text a second time, so the listener receives a quoted JSON string
 * literal. getFriendChainInfo instead builds an org.json object holding code, message, gsdkError
 * and data, and passes it on as plain JSON text. Both methods return at once, and results arrive
 * only through the callbacks.
 */
package com.lannorio.rocketi18n;

import android.util.Log;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lannorio.Logger.Logger;
import com.lannorio.relationship.RelationshipAgent;
import com.lannorio.relationship.RelationshipListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RocketI18NRelationshipAgent extends RelationshipAgent {
    private static final String TAG = "RocketI18N";

    @Override
    public void hasOpenFriendChainPermission(int channel, final RelationshipListener listener) {
        Logger.i("RocketCNRelationship","hasOpenFriendChainPermission");

        // listener must be non-null on this path, because both callbacks call it without a check.
        Rocket.getInstance().hasOpenFriendChainPermission(channel, new ICallback<ChainPermissionResult>() {
            @Override
            public void onSuccess(ChainPermissionResult data) {
                // check if the user has gain friends chain info permission
                // encode use gson for json
                Gson gson = new Gson();
                JsonElement je = gson.toJsonTree(data);
                // code and message are copied to the top level next to the serialised fields;
                // data.gsdkError must be non-null here or the callback throws before the listener
                // is reached.
                je.getAsJsonObject().addProperty("code", data.gsdkError.getCode());
                je.getAsJsonObject().addProperty("message", data.gsdkError.getMessage());
                String dataJson  = gson.toJson(je);

                // Serialising the JSON text as a String adds surrounding quotes and escapes the
                // inner ones; for example {"code":0} becomes "{\"code\":0}".
                String jsonJson = new Gson().toJson(dataJson); // for double encode
                Log.i(TAG, "hasFriendPermission success: " + jsonJson);
                listener.OnFetched(true, jsonJson);
            }

            @Override
            public void onFailed(ChainPermissionResult data) {
                // encode use gson for json
                Gson gson = new Gson();
                // Same encoding as onSuccess; only the false flag passed to the listener differs.
                JsonElement je = gson.toJsonTree(data);
                je.getAsJsonObject().addProperty("code", data.gsdkError.getCode());
                je.getAsJsonObject().addProperty("message", data.gsdkError.getMessage());
                String dataJson  = gson.toJson(je);

                String jsonJson = new Gson().toJson(dataJson); // for double encode
                Log.i(TAG, "hasFriendPermission failed: " + jsonJson);
                listener.OnFetched(false, jsonJson);
            }
        });
    }

    @Override
    public void getFriendChainInfo(int channel, boolean show, final RelationshipListener listener) {
        // show is passed straight to showFriendChainInfo, and the result is reported without the
        // double encoding used in hasOpenFriendChainPermission.
        Rocket.getInstance().getComponent(IRocketApi.class).showFriendChainInfo(channel, show, new ICallback<FriendChainInfoResult>() {
            @Override
            public void onSuccess(FriendChainInfoResult data) {
                // A null listener makes both callbacks do nothing.
                if (listener != null) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", data.gsdkError.getCode());
                        object.put("message", data.gsdkError.getMessage());
                        object.put("gsdkError", new JSONTokener(new Gson().toJson(data.gsdkError)).nextValue());
                        object.put("data", new JSONTokener(new Gson().toJson(data.data)).nextValue());
                        String retMessage = object.toString();
                        Log.i(TAG, "showFriendInfo success " + retMessage);
                        listener.OnFetched(true, retMessage);
                    } catch (JSONException e) {
                        Log.i(TAG, "showFriendInfo catch");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(FriendChainInfoResult data) {
                if (listener != null) {
                    JSONObject object = new JSONObject();
                    try {
                        // Mirrors onSuccess field for field and passes false to the listener.
                        object.put("code", data.gsdkError.getCode());
                        object.put("message", data.gsdkError.getMessage());
                        object.put("gsdkError", new JSONTokener(new Gson().toJson(data.gsdkError)).nextValue());
                        object.put("data", new JSONTokener(new Gson().toJson(data.data)).nextValue());
                        String retMessage = object.toString();
                        Log.i(TAG, "showFriendInfo failed " + retMessage);
                        listener.OnFetched(false, retMessage);
                    } catch (JSONException e) {
                        Log.i(TAG, "showFriendInfo catch");
                        e.printStackTrace();
                    }

                }
            }
        });
    }

}

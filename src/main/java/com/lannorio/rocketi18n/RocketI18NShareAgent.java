/*
 * Shares content through the IShareService component, either directly with share or through a
 * panel drawn by the service with shareWithPanel. Both parse the same JSON parameter string with
 * getShareBuilderWithParam into a TTShareModel.Builder, attach a result callback, build the model
 * and use the current Activity. The callback serialises the TTShareResult with Gson, adds the
 * error's code and message at the top level when there is an error, and reports success only
 * when the error code is 10000.
 * onActivityResult passes activity results straight to the service's
 * handleShareResultOnActivityResult.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.share.ShareAgent;
import com.lannorio.share.ShareListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NShareAgent extends ShareAgent {

    private static final String TAG = "RocketI18NShareAgent";

    @Override
    public void share(String param, final ShareListener listener) {
        Logger.i("RocketI18NShareAgent","share params is:" + param);
        TTShareModel.Builder builder = getShareBuilderWithParam(param);
        // An unparseable param yields a null builder, so the listener is told "params error" and
        // nothing is shared.
        if (builder == null) {
            listener.onShareFailed("params error");
            return;
        }

        // Only onShareResultEvent is overridden; every other event falls through to
        // EmptyShareEventCallBack.
        TTShareEventCallback shareCallback = new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(TTShareResult result) {
                Gson gson = new Gson();
                JsonElement je = gson.toJsonTree(result);
                if (result.error != null) {
                    je.getAsJsonObject().addProperty("code", result.error.getCode());
                    je.getAsJsonObject().addProperty("message", result.error.getMessage());
                }
                String dataJson = gson.toJson(je);
                GSDKError errorGsdk = result.error;
                // 10000 is the only code treated as success; any other code, or a null error, goes
                // to onShareFailed with the same JSON payload.
                if (errorGsdk != null && errorGsdk.getCode() == 10000) {
                    listener.onShareSuccess(dataJson);
                } else {
                    listener.onShareFailed(dataJson);
                }
            }
        };

        // The callback is attached before build() so the built model carries it.
        builder.setEventCallBack(shareCallback);
        TTShareModel shareModel = builder.build();
        Activity activity = ActivityManager.getActivity();
        Rocket.getInstance().getComponent(IShareService.class).share(activity, shareModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Rocket.getInstance().getComponent(IShareService.class).handleShareResultOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void shareWithPanel(String param, final ShareListener listener) {
        Logger.d(TAG,"shareWithPanel params is:" + param);
        TTShareModel.Builder builder = getShareBuilderWithParam(param);
        if (builder == null) {
            listener.onShareFailed("params error");
            return;
        }

        // Same result handling as in share: code 10000 counts as success and anything else as
        // failure.
        TTShareEventCallback shareCallback = new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(TTShareResult result) {
                Gson gson = new Gson();
                JsonElement je = gson.toJsonTree(result);
                if (result.error != null) {
                    je.getAsJsonObject().addProperty("code", result.error.getCode());
                    je.getAsJsonObject().addProperty("message", result.error.getMessage());
                }
                String dataJson = gson.toJson(je);
                GSDKError errorGsdk = result.error;
                if (errorGsdk != null && errorGsdk.getCode() == 10000) {
                    listener.onShareSuccess(dataJson);
                } else {
                    listener.onShareFailed(dataJson);
                }
            }
        };
        builder.setEventCallBack(shareCallback);

        // panelId is read here because getShareBuilderWithParam ignores that key; if the key is
        // missing, getString throws and the listener is told "params error".
        String panelId = null;
        try {
            JSONObject jsonParam = new JSONObject(param);
            panelId = jsonParam.getString("panelId");
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onShareFailed("params error");
            return;
        }
        if (panelId == null)
        {
            listener.onShareFailed("panelId is null");
            return;
        }

        TTShareModel shareModel = builder.build();
        Activity activity = ActivityManager.getActivity();
        // The panel receives the built share model and the panel id, and is shown against the same
        // Activity that was used to build it.
        TTPanelContent panelContent = new TTPanelContentBuilder(activity)
                .withShareContent(shareModel)
                .withPanelId(panelId)
                .build();
        Rocket.getInstance().getComponent(IShareService.class).showPanel(activity, panelContent);
    }

    /**
     * Returns null only when param is not a JSON object or a present key has the wrong type;
     * absent keys keep their defaults, and the matching builder setters are never called.
     */
    private TTShareModel.Builder getShareBuilderWithParam(String param)
    {
        String  title = null;
        String  content = null;
        String  linkUrl = null;
        boolean isOnlyShareH5 = false;
        boolean isOnlyShareImage = false;
        String  videoUrl = null;
        boolean isOnlyShareVideo = false;
        int     shareType = -1;
        String  thumbnailUrl  = null;

        try {
            JSONObject jsonParam = new JSONObject(param);
            title = jsonParam.has("title")?jsonParam.getString("title"):null;
            content = jsonParam.has("content")?jsonParam.getString("content"):null;
            linkUrl = jsonParam.has("linkUrl")?jsonParam.getString("linkUrl"):null;
            // Key names are case-sensitive and mixed: title, content, linkUrl and shareType start
            // lower-case, the rest upper-case, and the thumbnail key is spelled ThumbnailUr.
            isOnlyShareH5 = jsonParam.has("IsOnlyShareH5")?jsonParam.getBoolean("IsOnlyShareH5"):false;
            isOnlyShareImage = jsonParam.has("IsOnlyShareImage")?jsonParam.getBoolean("IsOnlyShareImage"):false;
            if (jsonParam.has("VideoUrl")) {
                videoUrl = jsonParam.getString("VideoUrl");
                Logger.d(TAG,"VideoUrl:" + videoUrl);
            }
            if (jsonParam.has("IsOnlyShareVideo")) {
                isOnlyShareVideo = jsonParam.getBoolean("IsOnlyShareVideo");
                Logger.d(TAG,"IsOnlyShareVideo");
            }
            shareType = jsonParam.has("shareType")?jsonParam.getInt("shareType"):-1;
            thumbnailUrl = jsonParam.has("ThumbnailUr")?jsonParam.getString("ThumbnailUr"):null;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // Each setter runs only for a value that was given, so false flags and null strings leave
        // the builder's own defaults untouched.
        TTShareModel.Builder builder = new TTShareModel.Builder();
        if (title != null) {
            builder.setTitle(title);
        }
        if (content != null) {
            builder.setText(content);
        }
        if (linkUrl != null) {
            builder.setLinkUrl(linkUrl);
        }
        if (isOnlyShareH5) {
            builder.setIsOnlyShareH5(isOnlyShareH5);
        }
        if (isOnlyShareImage) {
            builder.setIsOnlyShareImage(isOnlyShareImage);
        }
        if (videoUrl != null) {
            builder.setVideoUrl(videoUrl);
        }
        if (isOnlyShareVideo) {
            builder.setIsOnlyShareVideo(isOnlyShareVideo);
        }
        // shareType is used as an ordinal into TTShareItemType.values(), so 0 selects the first
        // constant; -1 means the key was absent.
        if (-1 != shareType) {
            builder.setShareType(TTShareItemType.values()[shareType]);
        }

        if (thumbnailUrl != null) {
            builder.setThumbnailUrl(thumbnailUrl);
        }

        return builder;
    }
}

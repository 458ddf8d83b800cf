/*
 * Forwards SDK upgrade events to the game's UpgradeListener and triggers forced upgrades. The
 * listener is kept in a static field, so the static setUpgradeSDKCallback can register its SDK
 * hooks without an agent instance. Every forwarded event first checks that a listener has been set
 * and only logs if none has. Events received before a listener is set are lost, not queued. The
 * upgrade result is sent as "0" or "-1", while dialog data and download progress are sent as JSON
 * strings. The force-upgrade methods pass the activity currently held by ActivityManager to the
 * service.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.upgrade.UpgradeAgent;
import com.lannorio.upgrade.UpgradeListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NUpgradeAgent extends UpgradeAgent {

    private final static String TAG = "RocketI18NUpgradeAgent";

    /**
     * Shared by the instance setter and the static SDK hooks; the most recent call to
     * setUpgradeCallback decides where events go.
     */
    private static UpgradeListener upgradeListener = null;

    @Override
    public void setUpgradeCallback(UpgradeListener listener) {
        // A null listener is only logged; it is still stored below, which clears any earlier
        // listener so that later events are just logged.
        if (listener == null) {
            Logger.i(TAG, "setUpgradeCallback is null");
        }

        Logger.i(TAG, "setUpgradeCallback");
        upgradeListener = listener;
    }

    /**
     * Registers both the result callback and the custom dialog hooks on the SDK service. The hooks
     * read upgradeListener each time an event fires, so the order of this call and
     * setUpgradeCallback doesn't matter, except for events that fire before a listener exists.
     */
    public static void setUpgradeSDKCallback() {
        IUpgradeService componentService = Rocket.getInstance().getComponent(IUpgradeService.class);
        componentService.setUpgradeCallBack(new IUpgradeCallBack() {
            @Override
            public void onUpgradeSuccess() {
                Logger.i(TAG, "onUpgradeSuccess");
                if (upgradeListener != null) {
                    // "0" is the success code the listener receives; no other detail from the SDK
                    // is passed on.
                    upgradeListener.onReceivedUpgrade("0");
                } else {
                    Logger.i(TAG, "onUpgradeSuccess listener is null");
                }
            }

            @Override
            public void onUpgradeFailed(GSDKError gsdkError) {
                Logger.i(TAG, "onUpgradeFailed");
                if (upgradeListener != null) {
                    // The GSDKError is not forwarded; the listener only receives "-1".
                    upgradeListener.onReceivedUpgrade("-1");
                } else {
                    Logger.i(TAG, "onUpgradeFailed listener is null");
                }
            }
        });

        componentService.setCustomDialog(new ICustomDialogUI() {
            @Override
            public void customDialog(UpgradeCheckResult upgradeCheckResult) {
                if (upgradeListener != null) {
                    // Gson serialises the check result from its fields, so the field names of
                    // UpgradeCheckResult become the JSON keys the listener sees.
                    String json = new Gson().toJson(upgradeCheckResult);
                    upgradeListener.onCustomDialog(json);
                } else {
                    Logger.i(TAG, "onCustomDialog listener is null");
                }
            }

            @Override
            public void downloadUpdate(long cur, long total, int status) {
                if (upgradeListener != null) {
                    JSONObject object = new JSONObject();//存放一个JSON对象
                    try {
                        // For example, cur 512, total 2048 and status 1 fill the keys curBytes,
                        // totalBytes and status with those values.
                        object.put("curBytes", cur);
                        object.put("totalBytes", total);
                        object.put("status", status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = object.toString();
                    upgradeListener.onDownloadUpdate(json);
                } else {
                    Logger.i(TAG, "onDownloadUpdate listener is null");
                }
            }
        });
    }

    /**
     * Does nothing at application start; the SDK hooks are registered only through
     * setUpgradeSDKCallback.
     */
    @Override
    public void onApplicationCreate(Application application) {

    }
    @Override
    public void tryForceUpgrade() {
        // Whatever activity ActivityManager holds at call time is handed to the service.
        Activity activity = ActivityManager.getActivity();
        IUpgradeService upgradeService = Rocket.getInstance().getComponent(IUpgradeService.class);
        upgradeService.tryForceUpgrade(activity);
    }

    @Override
    public void startForceUpgrade() {
        Activity activity = ActivityManager.getActivity();
        IUpgradeService upgradeService = Rocket.getInstance().getComponent(IUpgradeService.class);
        upgradeService.startForceUpgrade(activity);
    }
}

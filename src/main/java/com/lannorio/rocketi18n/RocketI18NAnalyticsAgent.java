/*
 * Connects the analytics agent interface to the Rocket SDK. JSON event strings are parsed and
 * passed to the IRocketApi component's onEvent, and launch events go through the same component.
 * Emulator detection is passed on to an EmulatorListener, and the debug switch is set on the
 * Rocket singleton. The Application given to onApplicationCreate is kept in a static field that
 * openDebug and closeDebug read, so that call must come first or setDebug receives null. The role
 * lifecycle reports are accepted and do nothing.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.lannorio.Logger.Logger;
import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.analytics.EmulatorListener;
import com.lannorio.android.ActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NAnalyticsAgent extends AnalyticsAgent {
    private static final String TAG = "RocketI18NAnalyticsAgent";
    /**
     * Set only by onApplicationCreate; because it is static, every instance shares the one
     * Application the debug switch methods use.
     */
    private static Application application;

    @Override
    public void reportEvent(String params) {
        try {
            Logger.i(TAG, "reportEvent: " + params);
            JSONObject jsonParams = new JSONObject(params);
            String event = jsonParams.getString("event");
            Logger.i(TAG, "reportEvent: event: " + event);
            // Removing "event" changes only this local parsed object; the nested "params" object
            // read next is unaffected.
            jsonParams.remove("event");
            JSONObject msgParams = jsonParams.getJSONObject("params");
            Rocket.getInstance().getComponent(IRocketApi.class).onEvent(event, msgParams);
        } catch (JSONException e) {
            Logger.e(TAG, "reportEvent: parse json params has an exception: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void reportEvent(String eventName, JSONObject msgParams) {
        // The base class handles the event first, then the same name and parameters also go to
        // Rocket, so both receive it.
        super.reportEvent(eventName, msgParams);
        Rocket.getInstance().getComponent(IRocketApi.class).onEvent(eventName, msgParams);
    }

    /**
     * Role reports (login, create, enter zone, level up, logout) are accepted and ignored, so
     * nothing reaches Rocket for them.
     */
    @Override
    public void reportLoginRole(String msg) {
        return;
    }

    @Override
    public void reportCreateRole(String msg) {
        return;
    }

    @Override
    public void reportEnterZone(String msg) {
        return;
    }

    @Override
    public void reportRoleLevelUp(String msg) {
        return;
    }

    @Override
    public void reportLogoutRole(String msg) {
        return;
    }

    @Override
    public void onApplicationCreate(Application app) {
        application = app;
    }

    @Override
    public void isEmulator(final EmulatorListener listener) {
        // Turns the SDK outcome into the listener's (success, code) pair: a finished check gives
        // (true, 1) for an emulator or (true, 0) otherwise, and an SDK failure gives (false, error
        // code), so the meaning of the second argument depends on the first.
        Rocket.getInstance().isEmulator(new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean emulator, String emulatorType) {
                int ret = 0;
                if (emulator) {
                    ret = 1;
                    Logger.i(TAG, "this is emulator, type is " + emulatorType);
                } else {
                    ret = 0;
                }
                listener.onEmulatorResult(true, ret);
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                listener.onEmulatorResult(false, gsdkError.getCode());
            }
        });
    }


    @Override
    public void openDebug() {
        Logger.i(TAG, "open Analytics debug.");
        // Uses the Application stored by onApplicationCreate, which is still null if that callback
        // has not run.
        Rocket.getInstance().setDebug(application, true);
    }

    @Override
    public void closeDebug() {
        Logger.i(TAG, "close Analytics debug.");
        Rocket.getInstance().setDebug(application, false);
    }

    // switch status: true-opened, false-closed
    @Override
    public boolean getDebugStatus() {
        // Reads the live flag from Rocket each time instead of tracking what openDebug or
        // closeDebug last set.
        boolean switchStatus = Rocket.getInstance().isDebugEnable();
        Logger.i(TAG, "switchStatus of the debug switch is: " + switchStatus);
        return switchStatus;
    }

    @Override
    public void onLaunchEvent() {
        Logger.i(TAG, "On Launch Event");
        // Passes the Activity that ActivityManager currently holds as the launch context.
        Rocket.getInstance().getComponent(IRocketApi.class).onLaunchEvent(ActivityManager.getActivity());
    }

    @Override
    public void customizeLaunchEvent(String msg) {
        try {
            JSONObject msgParams = new JSONObject(msg);
            Logger.i(TAG, "Customize Launch Event msg is :" + msgParams);
            Rocket.getInstance().getComponent(IRocketApi.class).onEvent("mgame_launch_log", msgParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

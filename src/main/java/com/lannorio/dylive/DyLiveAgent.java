/*
 * Holds the single live-streaming agent for the process. createInstance builds it from a class
 * name in a string resource and falls back to DefaultDyLiveAgent when that name is empty or
 * creation fails. Every operation in the base class is a no-op or reports false, so subclasses
 * override what they support. Unlike the downloader and gift agents, it registers for no lifecycle
 * callbacks.
 */
package com.lannorio.dylive;

import android.app.Application;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public abstract class DyLiveAgent {
    private static DyLiveAgent instance = null;
    private static boolean usingDefault = false;

    public static DyLiveAgent createInstance(Context context) {
        assert instance == null;
        try {
            String agentClassName = context.getString(R.string.dylive_agent_class);
            if (agentClassName.length() > 0) {
                // The class is loaded before logging, so a missing class skips the log line and
                // goes straight to the catch.
                Class<?> cls = Class.forName(agentClassName);
                Logger.i("DyLiveAgent", "Create the DyLiveAgent:" + agentClassName);
                instance = (DyLiveAgent) cls.newInstance();
            }
        } catch (Exception e) {
            Logger.e("DyLiveAgent", "Create dyLive agent failed.", e);
        }
        if (instance == null) {
            Logger.i("DyLiveAgent", "Create default DyLiveAgent.");
            instance = new DefaultDyLiveAgent();
            usingDefault = true;
        }
        return instance;
    }

    public static DyLiveAgent getInstance() {
        assert instance != null;
        return instance;
    }

    public boolean isUseDefault() {
        return usingDefault;
    }

    public DyLiveAgent() {
    }

    public void initialize(Application application) {
    }

    public void startLive() {
    }

    public void pauseLive() {
    }

    public void resumeLive() {
    }

    public void stopLive() {
    }

    public void updateUserInfo(String userInfo) {
    }

    public boolean isLiving() {
        return false;
    }

    public void setDebug(boolean debug) {
    }

    public void revokeAccountAuth(RevokeAuthListener listener) {
    }

    /**
     * False by default, so callers can tell that no working live agent is installed.
     */
    public boolean isAvailable() {
        return false;
    }

    public void setStateListener(StateChangeListener listener) {
    }

    public void setUpdateTokenListener(UpdateTokenListener listener) {
    }
}

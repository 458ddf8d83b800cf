/*
 * Fills the AggregateADAgent interface with placeholder behaviour. Init, listener registration,
 * loading and showing do nothing beyond logging, and readiness and consent queries always return
 * false. The consent and privacy setters only log their arguments. No state is kept, so the order
 * of calls has no effect.
 */
package com.lannorio.rocketi18n;

import com.bytedance.ttgame.base.GSDKError;
import com.lannorio.Logger.Logger;
import com.lannorio.openAD.AdInitListener;
import com.lannorio.openAD.AggregateADAgent;
import com.lannorio.openAD.AggregateAdListener;

import org.json.JSONObject;

public class RocketI18NApplovinADAgent extends AggregateADAgent {
    private static final String TAG = "RocketI18NApplovinADAgent";

    private String getErrorInfo(String unitId, GSDKError error) {
        JSONObject info = new JSONObject();
        return info.toString();
    }

    private void loadRewardedAd(String unitId) {
        Logger.i(TAG, String.format("loadRewardedAd(unitId: %s)", unitId));
    }

    private void loadIniterstitial(String unitId) {
        Logger.i(TAG, String.format("loadIniterstitial(unitId: %s)", unitId));
    }

    /**
     * The listener is discarded, so this agent never delivers ad callbacks.
     */
    @Override
    public void setAdListener(AggregateAdListener adListener) {
    }

    @Override
    public void initSDK(final AdInitListener adInitListener, String msg) {

    }

    @Override
    public void loadAd(int videoType, String unitId, String msg) {
    }

    /**
     * Returns false for every videoType, since nothing is ever loaded here.
     */
    @Override
    public boolean isAdReady(int videoType) {
        Logger.i(TAG, String.format("isAdReady(videoType: %d)", videoType));
        return false;
    }

    @Override
    public void showAd(int videoType, String unitId) {
        // Only logs; no ad is displayed and no listener is notified.
        Logger.i(TAG, "showAd(videoType：" + videoType + "unitId:" + unitId + ")");
    }

    @Override
    public void setHasUserConsent(boolean consent) {
        Logger.i(TAG, "setHasUserConsent(hasUserConsent: " + consent + ")");
    }

    @Override
    public boolean getHasUserConsent() {
        Logger.i(TAG, "getHasUserConsent()");
        return false;
    }

    @Override
    public void setIsAgeRestrictedUser(boolean isAgeRestricted) {
        Logger.i(TAG, "setIsAgeRestrictedUser(isAgeRestrictedUser: " + isAgeRestricted + ")");
    }

    @Override
    public void setDoNotSell(boolean doNotSell) {
        Logger.i(TAG, "setDoNotSell(doNotSell: " + doNotSell + ")");
    }

    @Override
    public void setDataProcessingOptions(String options, int dpndCountry, int dpndState) {
        // The options text and the country and state codes appear only in the log line.
        Logger.i(TAG, String.format("setDataProcessingOptions(options: %s, country: %d, state: %d)", options, dpndCountry, dpndState));
    }
}

/*
 * Chooses and holds the single channel agent, the game's way into the vendor SDK: createInstance
 * stores the given Context, reads the class named by channel_agent_class, instantiates it by
 * reflection, and substitutes DefaultChannelAgent when the name is empty or creation throws.
 * Constructing any agent registers it with OasisApplication and ActivityManager so it receives
 * lifecycle callbacks. The channel calls below have defaults for a channel without an SDK: the
 * queries answer "not supported" values and the actions do nothing, except initialize, which
 * reports success at once because there is nothing to start.
 */
package com.lannorio.channel;

import android.app.Application;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.abtest.ABTestListener;
import com.lannorio.android.ActivityListenerAdapter;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.FileUtil;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;
import com.lannorio.listenermanager.senders.GSdkInitFinishSender;

import org.json.JSONObject;

import java.io.InputStream;

public abstract class ChannelAgent extends ActivityListenerAdapter implements ApplicationListener {
    /**
     * The GSDK version this build is made against; unity_config_gsdk_version must name the same.
     */
    private static final String GSDK_VERSION = "3.15.0.0";

    /**
     * Shared by all subclasses; assigned in createInstance before the agent is constructed, so a
     * subclass constructor can already use it.
     */
    protected static Context context;
    private static ChannelAgent instance = null;

    /**
     * Tells the registered BaseGSdkInitFinishListeners (such as the downloader) how the SDK
     * start-up ended.
     */
    protected final GSdkInitFinishSender gSdkInitFinishSender = new GSdkInitFinishSender();

    public ChannelAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public static ChannelAgent createInstance(Context ctx) {
        assert (instance == null);
        // Must precede the reflective newInstance call below, so a subclass constructor reading
        // context sees it.
        context = ctx;

        try {
            String className = context.getString(R.string.channel_agent_class);
            Logger.i("ChannelAgent", "Start to create the ChannelAgent: " + className);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i("ChannelAgent", "Create the ChannelAgent: " + className);
                instance = (ChannelAgent) clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("ChannelAgent", "Create channel agent failed.", e);
        }

        if (instance == null) {
            Logger.i("ChannelAgent", "Create default ChannelAgent.");
            instance = new DefaultChannelAgent();
        }
        return instance;
    }

    public static ChannelAgent getInstance() {
        assert (instance != null);
        return instance;
    }

    /**
     * The version of the GSDK this build is made against.
     */
    public String getGSdkVersion() {
        return GSDK_VERSION;
    }

    /**
     * Reads app.app_id from the config.json asset; "" when the file or the key is missing.
     */
    public String getAppId() {
        try (InputStream is = context.getResources().getAssets().open("config.json")) {
            return new JSONObject(FileUtil.readToString(is)).getJSONObject("app").optString("app_id", "");
        } catch (Exception e) {
            Logger.e("ChannelAgent", "Read app_id failed: " + e);
            return "";
        }
    }

    /****************INITIALIZE AND SWITCHES**********************/
    public void initialize(InitializeListener listener) {
        listener.onInitializeSuccess();
    }

    public boolean gSDKInitialized() {
        return false;
    }

    public void setDebug(boolean isDebug) {
    }

    public boolean isDebugEnable() {
        return false;
    }

    public void setBOEEnable(boolean isBoeEnable, String boeChannel) {
    }

    public boolean isBOEEnable() {
        return false;
    }

    public void setSandboxEnable(boolean isEnable) {
    }

    public boolean isSandboxEnable() {
        return false;
    }

    /****************CHANNEL IDENTITY**********************/
    public int queryChannel() {
        return 0;
    }

    public String getChannelID() {
        return "";
    }

    public String getChannelOp() {
        return "";
    }

    public int getServerRegion() {
        return -1;
    }

    public String getDeviceID() {
        return "";
    }

    public String getInstallID() {
        return "";
    }

    public String getSDKVersion() {
        return "";
    }

    public String getSecureHeaders() {
        return "";
    }

    public boolean isSupportBindAccount() {
        return false;
    }

    public boolean isSupportUserCenter() {
        return false;
    }

    public void openUserCenter(String param) {
    }

    /****************ACCOUNT**********************/
    public void setAccountListener(AccountListener listener) {
    }

    public void login(String params) {
    }

    public boolean canAutoLogin() {
        return false;
    }

    public void autoLogin(String params) {
    }

    public void authLogin(String params) {
    }

    public void guestLogin(String params) {
    }

    public void lastAccountLogin(String params) {
    }

    public void logout(String params) {
    }

    public void switchAccount(String params) {
    }

    public void switchAccountNoUI(long userId) {
    }

    public boolean isLogin() {
        return false;
    }

    public void getHistoryAccount(AccountHistoryListener listener) {
    }

    public void deleteHistoryAccount(String openId, DeleteAccountListener listener) {
    }

    public void bindAccount(String param, BindAccountListener listener) {
    }

    public void bindAccountNoUI(String param, BindAccountListener listener) {
    }

    public void connectAccount(int kernelBindPlatform, String json, BindAccountListener listener) {
    }

    public void createSuccessionCode(String params, SuccessionCodeListener listener) {
    }

    public void loginNoUIWithSuccessionCode(String params) {
    }

    public void autoLoginWithPoorNetwork() {
    }

    public void releaseGuest(ChannelCommonListener listener) {
    }

    /****************PAY AND GOODS**********************/
    public void pay(String param, PayListener listener) {
    }

    public void registerExtraPayCallback(PayListener payListener) {
    }

    public void receivePreregisterAwards(String params, PayListener listener) {
    }

    public void queryGoods(String strParams, QueryGoodsListener listener) {
    }

    public void queryProducts(String productIDs, QueryGoodsListener listener) {
    }

    /****************AGE GATE AND MINORS**********************/
    public void judgeAgeGate(AgeGateListener ageGateListener) {
    }

    public void modifyAgeGateStatus(boolean isEnabled) {
    }

    public boolean queryAgeGateStatus() {
        return false;
    }

    public void ageGateDefaultUI(AgeGateStatusListener listener) {
    }

    public void setMinorLimit(String birthday, String languageCode, String countryCode, MinorLimitListener minorLimitListener) {
    }

    public void getMinorLimit(String languageCode, String countryCode, MinorLimitListener minorLimitListener) {
    }

    /****************AB TEST**********************/
    public void setABTestListener(ABTestListener listener) {
    }

    public void registerExperiment(String key, String desc, String owner, String defaultValue) {
    }

    /**
     * Without an AB test service the default value is the experiment's value.
     */
    public String getExperimentValue(String key, String desc, String owner, String defaultValue) {
        return defaultValue;
    }

    /****************SETTINGS AND OTHERS**********************/
    public void changeLanguage(String language) {
    }

    public void setUserInfoForSecure(int eventCode, String key, String value) {
    }

    public void setFacebookAutoEnabled(boolean isEnabled) {
    }

    public void queryCookieSwitchStatus(ChannelCommonListener listener) {
    }

    public void modifyCookieSwitchStatus(boolean isEnabled, ChannelCommonListener listener) {
    }

    public void showWebviewWithSDK(String url, String title, String params) {
    }

    public void showWebviewWithCallback(String url, String title, String params, WebviewListener listener) {
    }

    /**
     * Without an SDK the game handles exiting itself.
     */
    public void exit(String param, ExitListener exitListener) {
        exitListener.onCustomizeExit();
    }

    /****************APPLICATION&ACTIVITY LIFECYCLE**********************/
    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onApplicationCreate(Application app) {
    }

    @Override
    public void onTerminate(Application app) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onLowMemory(Application app) {
    }
}

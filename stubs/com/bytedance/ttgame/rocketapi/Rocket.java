/*
 * Stand-in for the vendor SDK's entry point (the SDK can't be had here). A singleton: init starts
 * the account stand-in and answers on the main thread; the device id is a UUID kept in the
 * app's SharedPreferences, so it is stable for one install. init fails when the device is offline
 * (the SDK fetches its settings at start-up). It keeps the debug, BOE and sandbox switches and the language;
 * pay, rewards, goods and products go to the billing stand-in (which answers unpaid); minor limits
 * are computed from the birthday; the emulator check reads android.os.Build. Every account call
 * is answered by the account stand-in, RocketAccount. Components come from ModuleManager.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.abtest.ABTestService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.RocketAccount;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketBilling;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class Rocket {
    public static final int ERROR_OFFLINE = -2003;
    public static final int ERROR_BAD_BIRTHDAY = -2101;
    public static final int ERROR_NO_BIRTHDAY = -2102;
    public static final int ERROR_UNKNOWN_DEVICE = -2201;
    private static final int ADULT_AGE = 18;

    private static final Rocket INSTANCE = new Rocket();
    private static final String PREFS = "rocket_sdk";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RocketBilling billing = new RocketBilling();
    private Application application;
    private volatile boolean debug = false;
    private volatile boolean boe = false;
    private volatile boolean sandbox = false;
    private volatile String language = Locale.getDefault().toLanguageTag();
    /** {birthday, country} of the last minor limit set. */
    private volatile String[] minorBirthday = null;

    private Rocket() {
    }

    public static Rocket getInstance() {
        return INSTANCE;
    }

    /****************START-UP**********************/
    public void initAfterAttachBaseContext(Context base) {
        // Nothing to prepare before the application is created.
    }

    /**
     * A new application starts the stand-ins afresh. The answer comes on the main thread.
     */
    public synchronized void init(final Application application, final InitCallback callback, IModuleApi... modules) {
        if (this.application != application) {
            this.application = application;
            debug = boe = sandbox = false;
            language = Locale.getDefault().toLanguageTag();
            billing.reset();
            minorBirthday = null;
            IABTestService abTest = getComponent(IABTestService.class);
            if (abTest instanceof ABTestService) ((ABTestService) abTest).reset();
        }
        mainHandler.post(() -> {
            if (!isOnline(application)) {
                callback.onFailed(new GSDKError(ERROR_OFFLINE, "no network connection to fetch the SDK settings"));
                return;
            }
            RocketAccount.init(application);
            callback.onSuccess(new InitResult());
        });
    }

    @SuppressWarnings("deprecation")
    private static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * A UUID made on first use and kept in the app's SharedPreferences.
     */
    public synchronized String getDeviceID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public <T> T getComponent(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }

    /**
     * Results of the SDK's own screens: a closed web page answers its exit callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IWebViewService webView = getComponent(IWebViewService.class);
        if (webView instanceof WebViewService) {
            ((WebViewService) webView).onActivityResult(requestCode, resultCode, data);
        }
    }

    /****************SWITCHES AND SETTINGS**********************/
    public void setDebug(Application application, boolean debug) {
        this.debug = debug;
    }

    public boolean isDebugEnable() {
        return debug;
    }

    public void setBOEEnable(Application application, boolean enable, String channel) {
        this.boe = enable;
    }

    public boolean isBOEEnable(Application application) {
        return boe;
    }

    public void setSandboxEnable(Application application, boolean enable) {
        this.sandbox = enable;
    }

    public boolean isSandboxEnable(Application application) {
        return sandbox;
    }

    public void changeLanguage(Context context, String language) {
        if (language != null && !language.isEmpty()) this.language = language;
    }

    /**
     * The language the SDK's own pages are shown in.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Matches the device against the usual marks of an emulator in android.os.Build and names the
     * rule that matched ("" for none). Without a fingerprint the device can't be judged.
     */
    public void isEmulator(IEmulatorCallback<Boolean> callback) {
        String fingerprint = Build.FINGERPRINT;
        if (fingerprint == null || fingerprint.isEmpty() || Build.UNKNOWN.equals(fingerprint)) {
            callback.onFailed(new GSDKError(ERROR_UNKNOWN_DEVICE, "the device fingerprint is unknown"));
            return;
        }
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String rule = "";
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator")) {
            rule = "fingerprint";
        } else if (model.contains("Emulator") || model.contains("Android SDK built for")) {
            rule = "model";
        } else if (hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.equals("vbox86")) {
            rule = "hardware";
        } else if (String.valueOf(Build.PRODUCT).contains("sdk")) {
            rule = "product";
        }
        callback.onSuccess(!rule.isEmpty(), rule);
    }

    /****************PAY**********************/
    public void pay(Activity activity, RocketPayInfo payInfo, final IPayCallback<RocketPayResult> callback) {
        mainHandler.post(() -> billing.pay(payInfo, callback));
    }

    /**
     * Answers the orders still pending: paid ones as successes, the others as unpaid failures.
     */
    public void registerExtraPayCallback(final IPayCallback<RocketPayResult> callback) {
        mainHandler.post(() -> billing.reportPendingOrders(callback));
    }

    public void receiveRewards(Activity activity, RocketPayInfo payInfo, final IPayCallback<RocketPayResult> callback) {
        mainHandler.post(() -> billing.receiveRewards(payInfo, callback));
    }

    public void queryGoods(Context context, QueryGoodsParams params, final IPayCallback<RocketGoods> callback) {
        mainHandler.post(() -> billing.queryGoods(params, callback));
    }

    public void queryProducts(List<String> productIds, final IQueryProductsCallback callback) {
        mainHandler.post(() -> billing.queryProducts(productIds, callback));
    }

    /****************MINORS**********************/
    /**
     * birthday is yyyy-MM-dd. Answers the age on that birthday and whether the player is a minor.
     */
    public void setMinorLimit(String birthday, String languageCode, String countryCode, IMinorsCallback callback) {
        Calendar born = parseBirthday(birthday);
        if (born == null) {
            callback.onFailed(new GSDKError(ERROR_BAD_BIRTHDAY, "birthday must be a past date as yyyy-MM-dd: " + birthday));
            return;
        }
        minorBirthday = new String[]{birthday, countryCode};
        callback.onSuccess(minorLimit(birthday, born, countryCode));
    }

    /**
     * The minor limit of the birthday set last, with the age as of today.
     */
    public void getV2MinorLimit(String languageCode, IMinorsCallback callback) {
        String[] set = minorBirthday;
        if (set == null) {
            callback.onFailed(new GSDKError(ERROR_NO_BIRTHDAY, "no birthday has been set"));
            return;
        }
        callback.onSuccess(minorLimit(set[0], parseBirthday(set[0]), set[1]));
    }

    private static Calendar parseBirthday(String birthday) {
        if (birthday == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            if (date.after(new Date())) return null;
            Calendar born = Calendar.getInstance();
            born.setTime(date);
            return born;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String minorLimit(String birthday, Calendar born, String countryCode) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        if (month < 0 || (month == 0 && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        JSONObject limit = new JSONObject();
        try {
            limit.put("birthday", birthday);
            limit.put("country", countryCode == null ? JSONObject.NULL : countryCode);
            limit.put("age", age);
            limit.put("isMinor", age < ADULT_AGE);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return limit.toString();
    }

    /****************ACCOUNT (answered by the account stand-in)**********************/
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        RocketAccount.login(activity, callback);
    }

    public boolean isCanAutoLoginNoUI() {
        return RocketAccount.isCanAutoLoginNoUI();
    }

    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        RocketAccount.autoLoginNoUI(callback);
    }

    public void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        RocketAccount.loginNoUI(activity, loginType, callback);
    }

    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        RocketAccount.lastAccountLogin(callback);
    }

    public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
        RocketAccount.logout(activity, callback);
    }

    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
        RocketAccount.switchLogin(activity, callback);
    }

    public void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback) {
        RocketAccount.switchAccountNoUI(userId, callback);
    }

    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        RocketAccount.getHistoryAccount(callback);
    }

    public void bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        RocketAccount.bindUser(activity, callback);
    }

    public void authBindNoUI(Activity activity, int bindType, IAccountCallback<UserInfoResult> callback) {
        RocketAccount.authBindNoUI(activity, bindType, callback);
    }

    public void connectAccount(Activity activity, int platform, IAccountCallback<UserInfoResult> callback) {
        RocketAccount.connectAccount(activity, platform, callback);
    }

    public boolean isLogin() {
        return RocketAccount.isLogin();
    }

    public void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback) {
        RocketAccount.deleteHistoryAccount(userId, callback);
    }

    public void createSuccessionCode(String params, IAccountCallback<SuccessionCodeResult> callback) {
        RocketAccount.createSuccessionCode(params, callback);
    }

    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info, IAccountCallback<UserInfoResult> callback) {
        RocketAccount.loginNoUIWithSuccessionCode(activity, info, callback);
    }

    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        RocketAccount.autoLoginWithPoorNetwork(activity, callback);
    }

    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        RocketAccount.judgeAgeGate(callback);
    }

    public void modifyAgeGateStatus(boolean enabled) {
        RocketAccount.modifyAgeGateStatus(enabled);
    }

    public boolean queryAgeGateStatus() {
        return RocketAccount.queryAgeGateStatus();
    }

    public void ageGate(Activity activity, IAgeGateCallback callback) {
        RocketAccount.ageGate(activity, callback);
    }

    public void releaseGuest(ICallback<ReleaseResult> callback) {
        RocketAccount.releaseGuest(callback);
    }

    public void queryCookieSwitchStatus(ICallback<CookieResult> callback) {
        RocketAccount.queryCookieSwitchStatus(callback);
    }

    public void modifyCookieSwitchStatus(boolean enabled, ICallback<CookieResult> callback) {
        RocketAccount.modifyCookieSwitchStatus(enabled, callback);
    }

    public void hasOpenFriendChainPermission(int channel, ICallback<ChainPermissionResult> callback) {
        RocketAccount.hasOpenFriendChainPermission(channel, callback);
    }
}

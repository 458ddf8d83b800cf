/*
 * Implements the account service the game calls for login, account switching, binding, succession
 * codes, account codes and email accounts, mostly by dispatching to other objects. UI flows start
 * LoginActivity or AccountManagementActivity with intent extras that select the mode, and keep the
 * caller's callback in one field per flow. The result comes back later as an EventBus
 * LoginStatusEvent, whose event type picks which stored callback to complete and then clear.
 * Operations without a UI hand the callback straight to a helper object and store nothing here.
 * init must run first, because only its EventBus registration lets the UI flows report back.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.CountDownTimer;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.accountmanage.ui.AccountManagementActivity;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.FriendChainInfoResponse;
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.ILoginStatusListener;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.sdk.module.account.api.SdkUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.safedk.android.utils.Logger;

import gsdk.library.tt_sdk_account_impl.aq;
import gsdk.library.tt_sdk_account_impl.ar;
import gsdk.library.tt_sdk_account_impl.av;
import gsdk.library.tt_sdk_account_impl.aw;
import gsdk.library.tt_sdk_account_impl.ax;
import gsdk.library.tt_sdk_account_impl.bb;
import gsdk.library.tt_sdk_account_impl.bd;
import gsdk.library.tt_sdk_account_impl.dc;
import gsdk.library.tt_sdk_account_impl.di;
import gsdk.library.tt_sdk_account_impl.dj;
import gsdk.library.tt_sdk_account_impl.dr;
import gsdk.library.tt_sdk_account_impl.i;
import gsdk.library.tt_sdk_account_impl.k;
import gsdk.library.tt_sdk_account_impl.o;
import gsdk.library.tt_sdk_account_impl.x;
import gsdk.library.tt_sdk_account_impl.y;
import gsdk.library.wrapper_account.az;
import gsdk.library.wrapper_account.fu;
import gsdk.library.wrapper_account.oh;
import gsdk.library.wrapper_account.ov;
import gsdk.library.wrapper_account.sg;
import gsdk.library.wrapper_account.sq;
import gsdk.library.wrapper_account.ss;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * One instance holds every pending UI callback, so each flow can have only one outstanding
 * request. Starting the same flow again replaces the stored callback, and the earlier caller is
 * never answered.
 */
public class TTAccountService implements ITTAccountService {

    private static final String TAG = "TTAccountService";
    /**
     * Pending login panel request; type-1 events complete and then clear it.
     */
    ICallback<TTUserInfoResult> openPanelCallback;
    /**
     * Pending switch-account request; type-2 events complete and then clear it.
     */
    ICallback<TTUserInfoResult> openSwitchCallback;
    /**
     * Shared slot for loginWithoutUI, createVisitor and loginWithToken; type-6 events complete and
     * then clear it, so these three calls overwrite one another.
     */
    ICallback<TTUserInfoResult> openPanelWithOutUICallback;
    /**
     * Pending visitor-bind request, answered by type-3 events; it stays set while multiBindStatus
     * is true.
     */
    ICallback<TTUserInfoResult> openBindCallback;
    /**
     * Pending auth-bind request; type-7 events complete and then clear it.
     */
    private ICallback<TTUserInfoResult> authBindWithUICallback;
    /**
     * Pending unbind request; type-10 events complete and then clear it.
     */
    private ICallback<TTUserInfoResult> unBindWithUICallback;
    /**
     * Pending connect-account request; type-8 events complete and then clear it.
     */
    private ICallback<TTUserInfoResult> connectCallback;
    /**
     * Pending force-rebind request; type-11 events complete and then clear it.
     */
    private ICallback<TTUserInfoResult> forceRebindWithUICallback;
    /**
     * Answered by SdkUserInfo events in the second onEvent, and never cleared there.
     */
    private ICallback<SdkUserInfo> openActivateCodePanelCallback;

    /**
     * Guards the logging-in flag set by openLoginPanel. It is non-null only while a guarded login
     * is pending and is reset to null when it finishes or sees the flag cleared.
     */
    private CountDownTimer countDownTimer;

    /**
     * login listeners from app
     */
    private List<WeakReference<ILoginStatusListener>> mLoginListenersRef = new ArrayList<>();

    /**
     * The registration check means a repeated init does not register twice, which EventBus would
     * reject. Without this registration neither onEvent method is ever called.
     */
    @Override
    public void init(TTAccountConfig config) {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With a null config, the values written earlier into i.a_2 stay unchanged. Each non-null
        // config overwrites all fifteen values, even those it leaves unset.
        if (config != null) {
            i.a_2.sGoogleAppId = config.getGoogleAppId();
            i.a_2.sGoogleWebAppId = config.getGoogleWebAppId();
            i.a_2.sLineChannelId = config.getLineChannelId();
            i.a_2.facebookPlatFormId = config.getFacebookPlatFormId();
            i.a_2.linePlatFormId = config.getLinePlatFormId();
            i.a_2.googlePlatFormId = config.getGooglePlatFormId();
            i.a_2.twitterPlatFormId = config.getTwitterPlatFormId();
            i.a_2.sTwitterKey = config.getTwitterKey();
            i.a_2.sTwitterSecret = config.getTwitterSecret();
            i.a_2.sort = config.getSort();
            i.a_2.kakaoTalkPlatFormId = config.getKakaoPlatFormId();
            i.a_2.vkPlatFormId = config.getVkPlatFormId();
            i.a_2.facebook_friend_permission = config.isFacebook_friend_permission();
            i.a_2.tiktokPlatFormId = config.getTiktokPlatFormId();
            i.a_2.tiktokKey = config.getTiktokKey();
        }

        // The rest of the setup runs only in the main process, so other processes of the app skip
        // the token and sync work. syncAccountInfoToPassport runs after sg.init and before
        // ss.initialize.
        if (ProcessUtils.isInMainProcess(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext())) {
            sg.init(new aq(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()));
            syncAccountInfoToPassport();
            List<String> apiHosts = new ArrayList<>();
            apiHosts.add(ChannelConstants.getTokenHosts());
            // The update interval is 10 * 60 * 1000 = 600000 ms, which is ten minutes. Token
            // signing is on, and the host list holds the single host from
            // ChannelConstants.getTokenHosts().
            sq tokenConfig = new sq()
                    .setUpdateInterval(10 * 60 * 1000L)
                    .setTokenSign(true)
                    .addHostList(apiHosts);
            ss.initialize(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), tokenConfig);
            // Called on every main-process init, after the token setup.
            bb.compatOldVersionVisitor();
        }
    }

    /**
     * The duplicate guard and the timer apply only when auto-login is enabled. Otherwise every
     * call starts LoginActivity and replaces openPanelCallback.
     */
    @Override
    public void openLoginPanel(Context context, ICallback<TTUserInfoResult> openPanelCallback) {

        di.d(TAG, "openLoginPanel");

        if (isAutoLogin()) {
            // A second call while the flag is set returns before starting the activity or storing
            // its callback, so that caller gets no answer.
            if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).isLogining()) {
                di.d(TAG, "openLoginPanel -> duplicate openLoginPanel operation");
                return;
            }
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(true);

            // Cancelling the previous timer keeps its onFinish from clearing the flag that belongs
            // to the login starting now.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                di.d(TAG, "openLoginPanel -> cancel last countDownTimer, object:%s", countDownTimer);
            }
            // clears the logging-in flag if the login is not finished within 60 seconds
            countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(60), TimeUnit.SECONDS.toMillis(1)) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each one-second tick checks whether the flag was cleared elsewhere. If it
                    // was, the timer stops early and its onFinish never runs.
                    if (!ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).isLogining()) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        di.d(TAG, "CountDownTimer -> onTick -> countDownTimer cancel, leftTime:%s, object:%s", millisUntilFinished, this);
                    }
                }

                @Override
                public void onFinish() {
                    // Reached only after the full 60 seconds pass without the flag being cleared.
                    // Clearing the flag here stops a stuck login from blocking later calls for
                    // good.
                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
                    countDownTimer = null;
                    di.d(TAG, "CountDownTimer -> onFinish -> countDownTimer finish, object:%s", this);

                }
            };
            if (countDownTimer != null) {
                countDownTimer.start();
                di.d(TAG, "openLoginPanel -> start countDownTimer, object:%s", countDownTimer);
            }
        }

        Intent intent = new Intent(context, LoginActivity.class);
        safedk_Context_startActivity(context, intent);
        // The callback is stored after the activity starts, and the result arrives as a type-1
        // LoginStatusEvent.
        this.openPanelCallback = openPanelCallback;
    }

    @Override
    public boolean isLogin() {
        // A user counts as logged in only when stored user info exists with a non-zero id. An id
        // of 0 means not logged in.
        TTUserInfo userInfo = k.getInstance().getTTUserInfo();
        return userInfo != null && 0 != userInfo.getUserId();
    }

    @Override
    public TTUserInfo getUserInfo() {
        return k.getInstance().getTTUserInfo();
    }

    @Override
    public void openSwitchAccountPanel(Context context, ICallback<TTUserInfoResult> openSwitchCallback) {
        di.d(TAG, "openSwitchAccountPanel()");

        // The callback is stored before the activity starts with is_switch set to true, and type-2
        // events answer it.
        this.openSwitchCallback = openSwitchCallback;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("is_switch", true);
        safedk_Context_startActivity(context, intent);
    }

    @Override
    public void registerLoginCallback(final ILoginStatusListener callback) {
        // Null listeners are ignored. A listener registered twice is stored twice, so it is
        // notified twice for each event.
        if (callback == null) {
            return;

        }
        // Rebuilds the list if it was ever nulled, so registration never fails on a null list.
        if (mLoginListenersRef == null) {
            mLoginListenersRef = new ArrayList<>();
        }
        mLoginListenersRef.add(new WeakReference<>(callback));
    }

    @Override
    public void openVisitorBindPanel(Context context, ICallback<TTUserInfoResult> openBindCallback) {
        // The callback is stored before AccountManagementActivity starts, and type-3 events answer
        // it.
        this.openBindCallback = openBindCallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        safedk_Context_startActivity(context, intent);
    }

    @Override
    public void loginWithoutUI(Activity activity, int loginWay, ICallback<TTUserInfoResult> openPanelWithOutUICallback) {
        // Sets the login type to "home" before starting the activity. loginWay travels as
        // without_ui_type, and the result arrives as a type-6 event.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", loginWay);
        safedk_Activity_startActivity(activity, intent);
        this.openPanelWithOutUICallback = openPanelWithOutUICallback;
    }

    @Override
    public void createVisitor(Activity activity, ICallback<TTUserInfoResult> openPanelWithOutUICallback) {
        // Follows the same path as loginWithoutUI, with without_ui_type fixed at 1 and
        // is_create_visitor added. It shares the type-6 slot, so it replaces any pending
        // loginWithoutUI callback.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("is_create_visitor", true);
        intent.putExtra("without_ui_type", 1);
        safedk_Activity_startActivity(activity, intent);
        this.openPanelWithOutUICallback = openPanelWithOutUICallback;
    }

    @Override
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        // Each history operation builds a fresh o and passes the callback straight through, so no
        // state is kept here between calls.
        o accountManager = new o();
        accountManager.getAccountList(callback);
    }

    @Override
    public void deleteHistoryAccount(UserInfoData accountInfo, ICallback<Boolean> callback) {
        o accountManager = new o();
        accountManager.deleteAccount(accountInfo, callback);
    }

    @Override
    public void switchAccountWithoutUI(UserInfoData accountInfo, ICallback<TTUserInfoResult> callback) {
        o accountManager = new o();
        accountManager.switchAccount(accountInfo, callback);
    }

    @Override
    public boolean isAutoLogin() {
        // Reads the is_auto_login preference, which defaults to false when unset. It also returns
        // false when no app context is available.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
            return SpUtil.getSharedPreferences("is_auto_login", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), false);
        } else {
            return false;
        }
    }

    @Override
    public void autoLoginWithoutUI(ICallback<TTUserInfoResult> callback) {
        // The only difference from autoLoginWithPoorNetwork is the flag passed to
        // o.autoLoginWithoutUI: false here, true there. Both set the login type to "auto".
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
        o accountManager = new o();
        accountManager.autoLoginWithoutUI(callback, false);
    }

    @Override
    public void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> callback) {
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
        o accountManager = new o();
        accountManager.autoLoginWithoutUI(callback, true);
    }

    @Override
    public void authBindWithoutUI(Context context, int authBindType, String jsonParams, ICallback<TTUserInfoResult> authBindWithUICallback) {
        // The callback is stored first, and type-7 events answer it. is_in_bind_process is true
        // here, unlike in unBindWithoutUI.
        this.authBindWithUICallback = authBindWithUICallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", authBindType);
        intent.putExtra("is_in_bind_process", true);
        // Only type 17 reads jsonParams, taking email and email_password, each defaulting to an
        // empty string. For example, JSON with only an email key sends email_password as "".
        // Malformed JSON is printed and skipped, and the activity still starts without the two
        // extras.
        if (authBindType == 17 && !TextUtils.isEmpty(jsonParams)) {
            //for email login and bind
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                intent.putExtra("email", jsonObject.optString("email", ""));
                intent.putExtra("email_password", jsonObject.optString("email_password", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        safedk_Context_startActivity(context, intent);
    }

    @Override
    public void unBindWithoutUI(Context context, int unBindType, ICallback<TTUserInfoResult> unBindWithUICallback) {
        // The type travels as without_ui_unbind_type rather than without_ui_type, and
        // is_in_bind_process is false. Type-10 events answer it.
        this.unBindWithUICallback = unBindWithUICallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_unbind_type", unBindType);
        intent.putExtra("is_in_bind_process", false);
        safedk_Context_startActivity(context, intent);
    }

    @Override
    public void createSuccessionCode(String successionCode, ICallback<TTSuccessionCodeResult> callback) {
        o accountManager = new o();
        accountManager.createSuccessionCode(successionCode, callback);
    }

    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, TTSuccessionCodeInfo ttSuccessionCodeInfo, ICallback<TTUserInfoResult> callback) {
        // Sets the login type to "home", then delegates to a fresh o, passing true as the third
        // argument.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
        o accountManager = new o();
        accountManager.loginNoUIWithSuccessionCode(activity, ttSuccessionCodeInfo, true, callback);
    }

    @Override
    public void forceRebindWithoutUI(Context context, int originLoginType, int forceRebindType, ICallback<TTUserInfoResult> forceRebindWithUICallback) {
        // originLoginType goes into without_ui_force_rebind_type and forceRebindType into
        // without_ui_force_rebind. is_in_rebind_process marks the flow, and type-11 events answer
        // it.
        this.forceRebindWithUICallback = forceRebindWithUICallback;
        Intent intent = new Intent(context, AccountManagementActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_force_rebind_type", originLoginType);
        intent.putExtra("without_ui_force_rebind", forceRebindType);
        intent.putExtra("is_in_rebind_process", true);
        safedk_Context_startActivity(context, intent);
    }

    @Override
    public void querySuccessionCode(ICallback<TTSuccessionCodeResult> callback) {
        o accountManager = new o();
        accountManager.querySuccessionCode(callback);
    }

    @Override
    public void changeSuccessionCode(Activity activity, String code, ICallback<TTSuccessionCodeResult> callback) {
        o accountManager = new o();
        accountManager.changeSuccessionCode(activity, code, callback);
    }

    @Override
    public void loginWithToken(Activity activity, ICallback<TTUserInfoResult> openPanelWithOutUICallback) {
        // No activity starts here. The stored callback is completed by the next type-6 event, the
        // same slot that loginWithoutUI and createVisitor use.
        dr.startToBsdkLogin();
        this.openPanelWithOutUICallback = openPanelWithOutUICallback;
    }

    @Override
    public void lastAccountLogin(ICallback<TTUserInfoResult> callback) {
        // Delegates directly with the caller's callback and stores nothing.
        ax.getInstance().lasterAccountLogin(callback);
    }

    @Override
    public void connectAccount(Activity activity, int authType, ICallback<TTUserInfoResult> connectCallback) {
        // The callback is stored first. The auth type travels as connect_auth_type, and type-8
        // events answer it.
        this.connectCallback = connectCallback;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("is_connect_account", true);
        intent.putExtra("connect_auth_type", authType);
        safedk_Activity_startActivity(activity, intent);
    }

    /**
     * Every non-null event first goes to the registered login listeners, whatever its type. Then
     * the type picks one pending callback. Success needs the user info, its data and its gsdkError
     * all non-null with error code 0. Anything else goes to onFailed with the same object. Types
     * with no case, such as 4, 5 or 9, reach only the listeners.
     */
    @Subscribe
    public void onEvent(LoginStatusEvent event) {
        // A null event is dropped before the listeners are notified.
        if (event == null) {
            return;
        }
        notifyLogined(event.getUserInfo());
        switch (event.getEventType()) {
            case 1:
                // With no pending callback the handler returns, since the listeners already
                // received the event.
                if (this.openPanelCallback == null) {
                    return;
                }
                if (null != event.getUserInfo() && null != event.getUserInfo().data && null != event.getUserInfo().gsdkError && event.getUserInfo().gsdkError.getCode() == 0) {
                    this.openPanelCallback.onSuccess(event.getUserInfo());
                } else {
                    this.openPanelCallback.onFailed(event.getUserInfo());
                }
                // Cleared after answering, so one event completes one request, and a repeated
                // type-1 event is dropped.
                this.openPanelCallback = null;
                break;
            case 3:
                if (this.openBindCallback == null) {
                    return;
                }
                if (null != event.getUserInfo() && null != event.getUserInfo().data && null != event.getUserInfo().gsdkError && event.getUserInfo().gsdkError.getCode() == 0) {
                    this.openBindCallback.onSuccess(event.getUserInfo());
                } else {
                    this.openBindCallback.onFailed(event.getUserInfo());
                }

                // Unlike the other cases, the bind callback stays set while multiBindStatus is
                // true, so each later type-3 event also reaches it.
                if (!i.a_2.multiBindStatus) {
                    this.openBindCallback = null;
                }
                break;
            case 6: {
                if (this.openPanelWithOutUICallback == null) {
                    return;
                }
                if (null != event.getUserInfo() && null != event.getUserInfo().data && null != event.getUserInfo().gsdkError && event.getUserInfo().gsdkError.getCode() == 0) {
                    this.openPanelWithOutUICallback.onSuccess(event.getUserInfo());
                } else {
                    this.openPanelWithOutUICallback.onFailed(event.getUserInfo());
                }
                this.openPanelWithOutUICallback = null;
                break;
            }
            // For example, a type-7 event whose data is non-null and whose gsdkError code is 0
            // calls authBindWithUICallback.onSuccess and then nulls the field. A code of 1 would
            // call onFailed instead, and the field is cleared the same way.
            case 7: {
                if (this.authBindWithUICallback == null) {
                    return;
                }
                if (null != event.getUserInfo() && null != event.getUserInfo().data && null != event.getUserInfo().gsdkError && event.getUserInfo().gsdkError.getCode() == 0) {
                    this.authBindWithUICallback.onSuccess(event.getUserInfo());
                } else {
                    this.authBindWithUICallback.onFailed(event.getUserInfo());
                }
                this.authBindWithUICallback = null;
                break;
            }
            case 10: {
                if (this.unBindWithUICallback == null) {
                    return;
                }
                if (null != event.getUserInfo() && null != event.getUserInfo().data && null != event.getUserInfo().gsdkError && event.getUserInfo().gsdkError.getCode() == 0) {
                    this.unBindWithUICallback.onSuccess(event.getUserInfo());
                } else {
                    this.unBindWithUICallback.onFailed(event.getUserInfo());
                }
                this.unBindWithUICallback = null;
                break;
            }
            case 2: {
                if (this.openSwitchCallback == null) {
                    return;
                }
                if (null != event.getUserInfo() && null != event.getUserInfo().data && null != event.getUserInfo().gsdkError && event.getUserInfo().gsdkError.getCode() == 0) {
                    this.openSwitchCallback.onSuccess(event.getUserInfo());
                } else {
                    this.openSwitchCallback.onFailed(event.getUserInfo());
                }
                this.openSwitchCallback = null;
                break;
            }
            case 8: {
                if (this.connectCallback == null) {
                    return;
                }
                if (null != event.getUserInfo() && null != event.getUserInfo().data && null != event.getUserInfo().gsdkError && event.getUserInfo().gsdkError.getCode() == 0) {
                    this.connectCallback.onSuccess(event.getUserInfo());
                } else {
                    this.connectCallback.onFailed(event.getUserInfo());
                }
                this.connectCallback = null;
                break;
            }
            case 11: {
                if (this.forceRebindWithUICallback == null) {
                    return;
                }
                if (null != event.getUserInfo() && null != event.getUserInfo().data && null != event.getUserInfo().gsdkError && event.getUserInfo().gsdkError.getCode() == 0) {
                    this.forceRebindWithUICallback.onSuccess(event.getUserInfo());
                } else {
                    this.forceRebindWithUICallback.onFailed(event.getUserInfo());
                }
                this.forceRebindWithUICallback = null;
                break;
            }
        }
    }

    /**
     * Code 0 calls onSuccess and any other code calls onFailed. The callback is not cleared, so
     * every later SdkUserInfo event reaches it as well.
     */
    @Subscribe
    public void onEvent(SdkUserInfo event) {
        if (openActivateCodePanelCallback != null) {
            if (event.getCode() == 0) {
                openActivateCodePanelCallback.onSuccess(event);
            } else {
                openActivateCodePanelCallback.onFailed(event);
            }
        }
    }

    /**
     * Each live listener gets null as the first argument and the event's result as the second. An
     * exception thrown by one listener is printed and does not stop the rest.
     */
    private void notifyLogined(final TTUserInfoResult result) {
        if (mLoginListenersRef != null && mLoginListenersRef.size() > 0) {
            for (int index = 0; index < mLoginListenersRef.size(); index++) {
                WeakReference<ILoginStatusListener> listenerRef = mLoginListenersRef.get(index);
                if (listenerRef != null) {
                    ILoginStatusListener listener = listenerRef.get();
                    if (listener != null) {
                        try {
                            listener.onLogin(null, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isFirstLogin() {
        // Reads and then clears the is_first_login preference. It returns true, the default, only
        // on the first call and false afterwards, so a call made just to check uses up the flag.
        // Without an app context it returns false and leaves the preference untouched.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
            boolean isFirst = SpUtil.getSharedPreferences("is_first_login", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), true);
            SpUtil.setSharedPreferences("is_first_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            return isFirst;
        } else {
            return false;
        }
    }

    /**
     * This one-time step is guarded by has_sync_accountinfo_to_passport. On its first run with
     * auto-login on, the store from fu.instance is marked logged in and saved. The guard is set
     * even when auto-login is off, so the step never runs again either way.
     */
    private void syncAccountInfoToPassport() {
        if (!SpUtil.getSharedPreferences("has_sync_accountinfo_to_passport", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), false)) {
            if (this.isAutoLogin()) {
                az passportStore = fu.instance(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                passportStore.setLogin(true);
                passportStore.saveData();
            }
            SpUtil.setSharedPreferences("has_sync_accountinfo_to_passport", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
    }

    @Override
    public void setupFacebookAutoEnabled(boolean isAutoEnabled) {
        // Only logs a warning, and the argument has no effect.
        di.w(TAG, "invoke deprecated method: setupFacebookAutoEnabled");
    }

    @Override
    public void hasOpenFriendChainPermission(int authType, ICallback<ChainPermissionResponse> callback) {
        // The friend-chain queries pass the caller's arguments and callback straight to aw.
        aw.hasOpenFriendChainPermission(authType, callback);
    }

    @Override
    public void showFriendChainInfo(int authType, boolean isExempt, ICallback<FriendChainInfoResponse> callback) {
        aw.showFriendChainInfo(authType, isExempt, callback);
    }

    @Override
    public boolean queryAgeGateStatus() {
        // The age-gate calls without a UI go to x. The call with an activity goes to y.
        return x.queryAgeGateNoUI();
    }

    @Override
    public void modifyAgeGateStatus(boolean isLimit) {
        x.modifyAgeGateNoUI(isLimit);
    }

    @Override
    public void judgeAgeGate(IAccountAgeGateCallback callback) {
        x.judgeAgeGateNoUI(callback);

    }

    @Override
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        y.ageGateWithUI(activity, callback);

    }

    @Override
    public void realNameVerify(Context context, int realNameVerifyType, ICallback<TTUserInfoResult> callback) {
    }

    @Override
    public int openUserCenter(Context context, ICallback<TTUserInfoResult> callback) {
        return 0;
    }

    @Override
    public void releaseGuest(ICallback<ReleaseGuestResult> callback) {
        Timber.tag("gsdk").w("releaseGuest in ttaccountservice");
        ICallback<ReleaseGuestResult> releaseCallback = new ICallback<ReleaseGuestResult>() {
            @Override
            public void onSuccess(ReleaseGuestResult data) {
                Timber.tag("gsdk").w("releaseGuest in ttaccountservice onSuccess");
                bd.INSTANCE.processResult(data, callback);
            }

            @Override
            public void onFailed(ReleaseGuestResult data) {
                Timber.tag("gsdk").w("releaseGuest in ttaccountservice onFailed");
                callback.onFailed(data);
            }
        };
        bd.INSTANCE.startReleaseGuest(releaseCallback);
    }

    @Override
    public void createAccountCode(String accountPassword, ICallback<TTAccountCodeResult> callback) {
        Map<String, Object> params = new HashMap<>();
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("createAccountCodeInterface", params);
        dc.sendAccountCodeOperationStart("account_create_password");
        ar.createAccountCode(accountPassword, callback);
    }

    @Override
    public void queryAccountCode(ICallback<TTAccountCodeResult> callback) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("queryAccountCodeInterface", null);
        dc.sendAccountCodeOperationStart("account_inquiry_password");
        ar.queryAccountCode(callback);
    }

    @Override
    public void modifyAccountPassword(Activity activity, String originPassword, String targetPassword, ICallback<TTAccountCodeResult> callback) {
        Map<String, Object> params = new HashMap<>();
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("modifyAccountPasswordInterface", params);
        dc.sendAccountCodeOperationStart("account_modify_password");
        ar.modifyAccountPassword(activity, originPassword, targetPassword, callback);
    }

    @Override
    public void accountCodeLogin(Activity activity, String accountCode, String accountPassword, ICallback<TTUserInfoResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountCode", accountCode);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("accountCodeLoginInterface", params);
        String loginWay = dj.getPlatformNameByUserType(100);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        dc.sendLogin(loginWay, 0, "", false,"", "home");
        ar.accountCodeLogin(activity, accountCode, accountPassword, callback);
    }

    @Override
    public void afterLogout(Context context) {
        // Acts only when the SDK config exists and its channel op is "bsdkintl". It then looks up
        // the oh service and skips the sign-out if none is registered; other channels do nothing.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null &&
                "bsdkintl".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp())
        ) {
            oh googleAuthService =
                    ov.getService(oh.class);
            if (googleAuthService != null) {
                googleAuthService.googleSignOut();
            }
        }
    }

    @Override
    public void emailLogin(Activity activity, String email, String password, ICallback<TTUserInfoResult> callback) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("emailLoginInterface", null);
        String loginWay = dj.getPlatformNameByUserType(17);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        dc.sendLogin(loginWay, 0, "", false,"", "home");
        ICallback<UserInfoResponse> responseCallback = new ICallback<UserInfoResponse>() {
            // Both outcomes overwrite the stored user with the adapted response data, so isLogin
            // and getUserInfo reflect this response even after a failure. The GSDKError is built
            // from the response's code, message, errorCode and errorMsg.
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                k.getInstance().setTTUserInfo(k.getInstance().adapt(userInfoResponse.data));
                TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                ttUserInfoResult.data = k.getInstance().getTTUserInfo();
                ttUserInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message, userInfoResponse.errorCode, userInfoResponse.errorMsg);
                callback.onSuccess(ttUserInfoResult);
            }

            @Override
            public void onFailed(UserInfoResponse userInfoResponse) {
                k.getInstance().setTTUserInfo(k.getInstance().adapt(userInfoResponse.data));
                TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                ttUserInfoResult.data = k.getInstance().getTTUserInfo();
                ttUserInfoResult.gsdkError = new GSDKError(userInfoResponse.code, userInfoResponse.message, userInfoResponse.errorCode, userInfoResponse.errorMsg);
                callback.onFailed(ttUserInfoResult);
            }
        };
        av.INSTANCE.emailLogin(activity, email, password, responseCallback);
    }

    @Override
    public void emailSendCode(Activity activity, String email, int scene, ICallback<GSDKError> callback) {
        // scene is recorded as emailType. The login way is set to the email way, but no login
        // start event is sent here.
        Map<String, Object> params = new HashMap<>();
        params.put("emailType", scene);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("emailSendCodeInterface", params);
        String loginWay = dj.getPlatformNameByUserType(17);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        av.INSTANCE.emailSendCode(activity, email, scene, callback);
    }

    @Override
    public void emailRegisterAccount(Activity activity, String email, String password, String code, ICallback<GSDKError> callback) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("emailRegisterAccountInterface", null);
        String loginWay = dj.getPlatformNameByUserType(17);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        // This call passes "account_create_password" to dc.setEmailPassword, and
        // emailResetPassword passes "account_modify_password". Both then delegate to av.INSTANCE
        // with the caller's callback.
        dc.setEmailPassword("account_create_password");
        av.INSTANCE.emailRegisterAccount(activity, email, password, code, callback);
    }

    @Override
    public void emailResetPassword(Activity activity, String email, String password, String code, ICallback<GSDKError> callback) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("emailResetPasswordInterface", null);
        String loginWay = dj.getPlatformNameByUserType(17);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay(loginWay);
        dc.setEmailPassword("account_modify_password");
        av.INSTANCE.emailResetPassword(activity, email, password, code, callback);
    }

    /**
     * Logs the call and then starts the activity. A null intent is skipped without an error, so
     * the caller's stored callback then waits for an event that no flow will send.
     */
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Behaves like the Activity variant, but takes any Context, as the methods that accept a
     * Context use it.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}

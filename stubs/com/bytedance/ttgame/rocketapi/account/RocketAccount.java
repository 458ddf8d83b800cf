/*
 * Stand-in for the account part of the vendor SDK's entry point (the SDK can't be had here). Each
 * account call of Rocket goes to the account service, ITTAccountService from ModuleManager (the
 * project's TTAccountService), with its callback and data turned between the Rocket types and the
 * service's. Logout and the cookie switch have no service call: logout signs the user out of the
 * account store and lets the service clean up; the cookie switch is kept here.
 */
package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.MainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.FriendChainInfoResponse;
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import gsdk.library.tt_sdk_account_impl.k;

public final class RocketAccount {
    private static final int ERROR_NO_RESULT = -1100;

    private static Application application;
    private static volatile boolean cookieEnabled = true;

    private RocketAccount() {
    }

    private static ITTAccountService service() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class);
    }

    /** A new application is a new process: nobody signed in, no login running, no accounts in memory. */
    public static synchronized void init(Application app) {
        if (application != app) {
            application = app;
            ((MainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).setAppContext(app);
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogining(false);
            k.getInstance().reset();
            cookieEnabled = true;
        }
        service().init(null);
    }

    /****************LOGIN**********************/
    public static void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        service().openLoginPanel(activity, user(callback));
    }

    public static boolean isCanAutoLoginNoUI() {
        return service().isAutoLogin();
    }

    public static void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        service().autoLoginWithoutUI(user(callback));
    }

    public static void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        service().loginWithoutUI(activity, loginType, user(callback));
    }

    public static void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        service().lastAccountLogin(user(callback));
    }

    public static void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info, IAccountCallback<UserInfoResult> callback) {
        TTSuccessionCodeInfo codeInfo = null;
        if (info != null) {
            codeInfo = new TTSuccessionCodeInfo();
            codeInfo.successionCode = info.successionCode;
            codeInfo.password = info.password;
        }
        service().loginNoUIWithSuccessionCode(activity, codeInfo, user(callback));
    }

    public static void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        service().autoLoginWithPoorNetwork(relay(callback, result -> toUser(result, new PeerNetworkUserInfoResult())));
    }

    public static boolean isLogin() {
        return service().isLogin();
    }

    public static void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
        if (!service().isLogin()) {
            callback.onFailed(toUser(k.getInstance().result(k.ERROR_NOT_LOGIN, "not logged in"), new UserInfoResult()));
            return;
        }
        TTUserInfoResult result = k.getInstance().result(0, "success");
        k.getInstance().signOut();
        service().afterLogout(activity);
        callback.onSuccess(toUser(result, new UserInfoResult()));
    }

    /****************SWITCH AND HISTORY**********************/
    public static void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
        service().openSwitchAccountPanel(activity, switching(callback));
    }

    public static void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback) {
        UserInfoData account = new UserInfoData();
        account.userId = userId;
        service().switchAccountWithoutUI(account, switching(callback));
    }

    public static void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        service().getHistoryAccounts(relay(callback, RocketAccount::toExtraData));
    }

    public static void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback) {
        UserInfoData account = new UserInfoData();
        account.userId = userId;
        service().deleteHistoryAccount(account, relay(callback, Function.identity()));
    }

    /****************BIND, CONNECT, RELEASE**********************/
    public static void bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        service().openVisitorBindPanel(activity, user(callback));
    }

    public static void authBindNoUI(Activity activity, int bindType, IAccountCallback<UserInfoResult> callback) {
        service().authBindWithoutUI(activity, bindType, null, user(callback));
    }

    public static void connectAccount(Activity activity, int authType, IAccountCallback<UserInfoResult> callback) {
        service().connectAccount(activity, authType, user(callback));
    }

    public static void releaseGuest(ICallback<ReleaseResult> callback) {
        service().releaseGuest(relay(callback, RocketAccount::toRelease));
    }

    /****************SUCCESSION CODE**********************/
    public static void createSuccessionCode(String password, IAccountCallback<SuccessionCodeResult> callback) {
        service().createSuccessionCode(password, relay(callback, RocketAccount::toCode));
    }

    /****************AGE GATE AND COOKIES**********************/
    public static void judgeAgeGate(final IAccountCallback<AgeGateResult> callback) {
        service().judgeAgeGate(new IAccountAgeGateCallback() {
            @Override
            public void onSuccess(boolean isLimit) {
                callback.onSuccess(new AgeGateResult(new GSDKError(0, "success"), isLimit));
            }
        });
    }

    public static void modifyAgeGateStatus(boolean isLimit) {
        service().modifyAgeGateStatus(isLimit);
    }

    public static boolean queryAgeGateStatus() {
        return service().queryAgeGateStatus();
    }

    public static void ageGate(Activity activity, final IAgeGateCallback callback) {
        service().ageGate(activity, callback::onResult);
    }

    public static void queryCookieSwitchStatus(ICallback<CookieResult> callback) {
        callback.onSuccess(new CookieResult(cookieEnabled, new GSDKError(0, "success")));
    }

    public static void modifyCookieSwitchStatus(boolean enabled, ICallback<CookieResult> callback) {
        cookieEnabled = enabled;
        callback.onSuccess(new CookieResult(cookieEnabled, new GSDKError(0, "success")));
    }

    /****************FRIEND CHAIN**********************/
    public static void hasOpenFriendChainPermission(int authType, ICallback<ChainPermissionResult> callback) {
        service().hasOpenFriendChainPermission(authType, relay(callback, RocketAccount::toPermission));
    }

    public static void showFriendChainInfo(int authType, boolean isExempt, ICallback<FriendChainInfoResult> callback) {
        service().showFriendChainInfo(authType, isExempt, relay(callback, RocketAccount::toFriendChain));
    }

    /****************CONVERSIONS**********************/
    /** A service callback that hands each outcome, turned into the Rocket type, to the same outcome of callback. */
    private static <A, B> ICallback<A> relay(final IAccountCallback<B> callback, final Function<A, B> convert) {
        return new ICallback<A>() {
            @Override
            public void onSuccess(A result) {
                callback.onSuccess(convert.apply(result));
            }

            @Override
            public void onFailed(A result) {
                callback.onFailed(convert.apply(result));
            }
        };
    }

    private static <A, B> ICallback<A> relay(final ICallback<B> callback, final Function<A, B> convert) {
        return new ICallback<A>() {
            @Override
            public void onSuccess(A result) {
                callback.onSuccess(convert.apply(result));
            }

            @Override
            public void onFailed(A result) {
                callback.onFailed(convert.apply(result));
            }
        };
    }

    private static ICallback<TTUserInfoResult> user(IAccountCallback<UserInfoResult> callback) {
        return relay(callback, result -> toUser(result, new UserInfoResult()));
    }

    /** A switch that fails and leaves nobody signed in is reported as a logout. */
    private static ICallback<TTUserInfoResult> switching(final ISwitchCallback<UserInfoResult> callback) {
        return new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
                callback.onSuccess(toUser(result, new UserInfoResult()));
            }

            @Override
            public void onFailed(TTUserInfoResult result) {
                if (service().isLogin()) {
                    callback.onFailed(toUser(result, new UserInfoResult()));
                } else {
                    callback.onLogout(toUser(result, new UserInfoResult()));
                }
            }
        };
    }

    private static <T extends UserInfoResult> T toUser(TTUserInfoResult result, T out) {
        out.gsdkError = result != null && result.gsdkError != null ? result.gsdkError
                : new GSDKError(ERROR_NO_RESULT, "no result");
        TTUserInfo user = result == null ? null : result.data;
        if (user != null) {
            out.userId = user.getUserId();
            out.token = user.getToken();
            out.userType = user.getUserType();
            out.nickname = user.getNickname();
            out.isGuest = user.isGuest();
            out.bindTypes.addAll(user.getBindTypes());
        }
        return out;
    }

    private static List<ExtraData> toExtraData(List<UserInfoData> accounts) {
        List<ExtraData> list = new ArrayList<>();
        for (int n = 0; accounts != null && n < accounts.size(); n++) {
            UserInfoData account = accounts.get(n);
            ExtraData data = new ExtraData();
            data.userId = account.userId;
            data.userType = account.userType;
            data.nickname = account.nickname;
            data.isGuest = account.isGuest;
            data.loginTime = account.loginTime;
            data.bindTypes.addAll(account.bindTypes);
            list.add(data);
        }
        return list;
    }

    private static ReleaseResult toRelease(ReleaseGuestResult result) {
        ReleaseResult out = new ReleaseResult();
        out.gsdkError = result.gsdkError;
        out.userId = result.userId;
        return out;
    }

    private static SuccessionCodeResult toCode(TTSuccessionCodeResult result) {
        SuccessionCodeResult out = new SuccessionCodeResult();
        out.gsdkError = result.gsdkError;
        out.successionCode = result.successionCode;
        return out;
    }

    private static ChainPermissionResult toPermission(ChainPermissionResponse response) {
        ChainPermissionResult out = new ChainPermissionResult();
        out.gsdkError = response.gsdkError;
        out.authType = response.authType;
        out.hasPermission = response.hasPermission;
        return out;
    }

    private static FriendChainInfoResult toFriendChain(FriendChainInfoResponse response) {
        FriendChainInfoResult out = new FriendChainInfoResult();
        out.gsdkError = response.gsdkError;
        if (response.data != null) {
            out.data = new FriendChainInfoResult.Data();
            out.data.authType = response.data.authType;
        }
        return out;
    }
}

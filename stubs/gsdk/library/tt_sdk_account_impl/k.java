/*
 * Stand-in for the vendor SDK's account store (obfuscated name kept; the SDK can't be had here).
 * It keeps, in memory, the accounts this device has signed in with (most recent first) and the
 * signed-in user, and does the sign-in, sign-out and platform-binding steps the sign-in screens and
 * helpers share. Signing in also turns the SDK's auto-login preference on; signing out turns it off.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class k {
    public static final int GUEST = 1;
    public static final int ERROR_NOT_LOGIN = -1001;
    public static final int ERROR_LOGIN_TYPE = -1002;
    public static final int ERROR_NO_ACCOUNT = -1003;
    public static final int ERROR_ALREADY_BOUND = -1004;
    public static final int ERROR_NOT_BOUND = -1005;
    public static final int ERROR_NOT_GUEST = -1006;
    public static final int ERROR_WRONG_CODE = -1007;

    private static final k INSTANCE = new k();

    private final List<UserInfoData> accounts = new ArrayList<>();
    private TTUserInfo user;
    private long lastUserId = System.currentTimeMillis();

    private k() {
    }

    public static k getInstance() {
        return INSTANCE;
    }

    public synchronized TTUserInfo getTTUserInfo() {
        return user;
    }

    public synchronized void setTTUserInfo(TTUserInfo info) {
        user = info;
    }

    public TTUserInfo adapt(UserInfoData data) {
        if (data == null) {
            return null;
        }
        return new TTUserInfo(data.userId, data.token, data.userType, data.nickname, data.isGuest, data.bindTypes);
    }

    /** A new process starts with nobody signed in and no accounts in memory. */
    public synchronized void reset() {
        accounts.clear();
        user = null;
    }

    /** Makes a new account for the login platform userType (GUEST for a guest). */
    public synchronized UserInfoData newUser(int userType) {
        UserInfoData data = new UserInfoData();
        data.userId = ++lastUserId;
        data.userType = userType;
        data.isGuest = userType == GUEST;
        data.nickname = (data.isGuest ? "guest" : dj.getPlatformNameByUserType(userType)) + "_" + data.userId;
        if (!data.isGuest) {
            data.bindTypes.add(userType);
        }
        return data;
    }

    /** Puts the account first in the history, with a fresh login time and token. */
    public synchronized void remember(UserInfoData data) {
        accounts.remove(find(data.userId));
        data.loginTime = System.currentTimeMillis();
        data.token = UUID.randomUUID().toString();
        accounts.add(0, data);
        setAutoLogin(true);
    }

    public synchronized TTUserInfoResult signIn(UserInfoData data) {
        remember(data);
        user = adapt(data);
        return result(0, "success");
    }

    public synchronized void signOut() {
        user = null;
        setAutoLogin(false);
    }

    public synchronized List<UserInfoData> history() {
        return new ArrayList<>(accounts);
    }

    public synchronized UserInfoData find(long userId) {
        for (UserInfoData data : accounts) {
            if (data.userId == userId) {
                return data;
            }
        }
        return null;
    }

    /** Drops the account from the history; dropping the signed-in account signs it out. */
    public synchronized boolean remove(long userId) {
        if (user != null && user.getUserId() == userId) {
            signOut();
        }
        return accounts.remove(find(userId));
    }

    /** The history record of the signed-in user, or null. */
    public synchronized UserInfoData current() {
        return user == null ? null : find(user.getUserId());
    }

    /** Signs in with a platform: the guest account or the account joined to that platform, or a new one. */
    public synchronized TTUserInfoResult loginByType(int userType) {
        if (userType < GUEST) {
            return result(ERROR_LOGIN_TYPE, "unknown login type " + userType);
        }
        for (UserInfoData data : accounts) {
            if (userType == GUEST ? data.isGuest : data.bindTypes.contains(userType)) {
                return signIn(data);
            }
        }
        return signIn(newUser(userType));
    }

    /** Joins a platform to the signed-in account; a guest joined to a platform is a guest no more. */
    public synchronized TTUserInfoResult bind(int userType) {
        UserInfoData me = current();
        if (me == null) {
            return result(ERROR_NOT_LOGIN, "not logged in");
        }
        if (userType <= GUEST) {
            return result(ERROR_LOGIN_TYPE, "unknown bind type " + userType);
        }
        for (UserInfoData data : accounts) {
            if (data != me && data.bindTypes.contains(userType)) {
                return result(ERROR_ALREADY_BOUND, "platform " + userType + " belongs to another account");
            }
        }
        if (!me.bindTypes.contains(userType)) {
            me.bindTypes.add(userType);
        }
        me.isGuest = false;
        user = adapt(me);
        return result(0, "success");
    }

    public synchronized TTUserInfoResult unbind(int userType) {
        UserInfoData me = current();
        if (me == null) {
            return result(ERROR_NOT_LOGIN, "not logged in");
        }
        if (!me.bindTypes.remove(Integer.valueOf(userType))) {
            return result(ERROR_NOT_BOUND, "platform " + userType + " is not bound");
        }
        user = adapt(me);
        return result(0, "success");
    }

    /** Takes a platform from whichever account holds it and joins it to the signed-in account. */
    public synchronized TTUserInfoResult forceRebind(int userType) {
        if (current() != null) {
            for (UserInfoData data : accounts) {
                data.bindTypes.remove(Integer.valueOf(userType));
            }
        }
        return bind(userType);
    }

    /** A result carrying the signed-in user (if any) and the given outcome. */
    public synchronized TTUserInfoResult result(int code, String message) {
        TTUserInfoResult result = new TTUserInfoResult();
        result.data = user;
        result.gsdkError = new GSDKError(code, message);
        return result;
    }

    /** The auto-login preference that signing in turns on; off when there is no app context. */
    public static boolean isAutoLogin() {
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        return context != null && SpUtil.getSharedPreferences("is_auto_login", context, false);
    }

    private static void setAutoLogin(boolean on) {
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        if (context != null) {
            SpUtil.setSharedPreferences("is_auto_login", on, context);
        }
    }
}

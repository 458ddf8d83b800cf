/*
 * Stand-in for the vendor SDK's account manager (obfuscated name kept; the SDK can't be had here):
 * history accounts, automatic login and succession codes, over the in-memory store k. A succession
 * code lets another device sign in to the account it was made for, with the password chosen when
 * it was made.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the account history, switching, auto-login and succession codes from the in-memory store
 * k and a static code map held in this process. A code made here therefore exists only while this
 * process runs and cannot sign in from another device, though the SDK's succession codes exist for
 * signing in from another device.
 */
public class o {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** code -> the account it signs in to, and its password (the server's table) */
    private static final Map<String, Code> CODES = new HashMap<>();

    private static final class Code {
        final UserInfoData account;
        String password;

        Code(UserInfoData account, String password) {
            this.account = account;
            this.password = password == null ? "" : password;
        }
    }

    public void getAccountList(ICallback<List<UserInfoData>> callback) {
        callback.onSuccess(k.getInstance().history());
    }

    public void deleteAccount(UserInfoData accountInfo, ICallback<Boolean> callback) {
        if (accountInfo != null && k.getInstance().remove(accountInfo.userId)) {
            callback.onSuccess(true);
        } else {
            callback.onFailed(false);
        }
    }

    public void switchAccount(UserInfoData accountInfo, ICallback<TTUserInfoResult> callback) {
        UserInfoData data = accountInfo == null ? null : k.getInstance().find(accountInfo.userId);
        if (data == null) {
            callback.onFailed(k.getInstance().result(k.ERROR_NO_ACCOUNT, "no such account on this device"));
        } else {
            callback.onSuccess(k.getInstance().signIn(data));
        }
    }

    /**
     * Signs in again the last account while auto-login is on. With a poor network the stored
     * token is trusted as it is; here both ways end the same, as no server is asked.
     */
    public void autoLoginWithoutUI(ICallback<TTUserInfoResult> callback, boolean poorNetwork) {
        List<UserInfoData> history = k.getInstance().history();
        if (!k.isAutoLogin() || history.isEmpty()) {
            callback.onFailed(k.getInstance().result(k.ERROR_NO_ACCOUNT, "no account to log in automatically"));
        } else {
            callback.onSuccess(k.getInstance().signIn(history.get(0)));
        }
    }

    public void createSuccessionCode(String password, ICallback<TTSuccessionCodeResult> callback) {
        UserInfoData me = k.getInstance().current();
        if (me == null) {
            callback.onFailed(codeResult(k.ERROR_NOT_LOGIN, "not logged in", null));
            return;
        }
        StringBuilder code = new StringBuilder();
        for (int n = 0; n < 10; n++) {
            code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
        }
        synchronized (CODES) {
            CODES.remove(codeOf(me.userId));
            CODES.put(code.toString(), new Code(me, password));
        }
        callback.onSuccess(codeResult(0, "success", code.toString()));
    }

    public void loginNoUIWithSuccessionCode(Activity activity, TTSuccessionCodeInfo info, boolean isLogin, ICallback<TTUserInfoResult> callback) {
        Code entry;
        synchronized (CODES) {
            entry = info == null || info.successionCode == null ? null : CODES.get(info.successionCode.toUpperCase());
        }
        if (entry == null || !entry.password.equals(info.password == null ? "" : info.password)) {
            callback.onFailed(k.getInstance().result(k.ERROR_WRONG_CODE, "wrong succession code or password"));
        } else {
            callback.onSuccess(k.getInstance().signIn(entry.account));
        }
    }

    public void querySuccessionCode(ICallback<TTSuccessionCodeResult> callback) {
        UserInfoData me = k.getInstance().current();
        String code = me == null ? null : codeOf(me.userId);
        if (code == null) {
            callback.onFailed(codeResult(me == null ? k.ERROR_NOT_LOGIN : k.ERROR_NO_ACCOUNT, "no succession code", null));
        } else {
            callback.onSuccess(codeResult(0, "success", code));
        }
    }

    /** Sets a new password on the signed-in user's code. */
    public void changeSuccessionCode(Activity activity, String password, ICallback<TTSuccessionCodeResult> callback) {
        UserInfoData me = k.getInstance().current();
        String code = me == null ? null : codeOf(me.userId);
        if (code == null) {
            callback.onFailed(codeResult(me == null ? k.ERROR_NOT_LOGIN : k.ERROR_NO_ACCOUNT, "no succession code", null));
            return;
        }
        synchronized (CODES) {
            CODES.get(code).password = password == null ? "" : password;
        }
        callback.onSuccess(codeResult(0, "success", code));
    }

    private static String codeOf(long userId) {
        synchronized (CODES) {
            for (Map.Entry<String, Code> e : CODES.entrySet()) {
                if (e.getValue().account.userId == userId) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    private static TTSuccessionCodeResult codeResult(int code, String message, String successionCode) {
        TTSuccessionCodeResult result = new TTSuccessionCodeResult();
        result.gsdkError = new GSDKError(code, message);
        result.successionCode = successionCode;
        return result;
    }
}

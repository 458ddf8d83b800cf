/*
 * Stand-in for the vendor SDK's account-code manager (obfuscated name kept; the SDK can't be had
 * here): an account code is an id plus a password that the signed-in user makes, and that later
 * signs in to the same account. Kept in memory, as the server's table.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class ar {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** account code -> the account; account code -> its password */
    private static final Map<String, UserInfoData> ACCOUNTS = new HashMap<>();
    private static final Map<String, String> PASSWORDS = new HashMap<>();

    private ar() {
    }

    public static synchronized void createAccountCode(String password, ICallback<TTAccountCodeResult> callback) {
        UserInfoData me = k.getInstance().current();
        if (me == null) {
            callback.onFailed(result(k.ERROR_NOT_LOGIN, "not logged in", null));
            return;
        }
        String code = codeOf(me.userId);
        while (code == null || (ACCOUNTS.containsKey(code) && ACCOUNTS.get(code) != me)) {
            code = String.valueOf(100000000L + (RANDOM.nextInt(900000000)));
        }
        ACCOUNTS.put(code, me);
        PASSWORDS.put(code, password == null ? "" : password);
        callback.onSuccess(result(0, "success", code));
    }

    public static synchronized void queryAccountCode(ICallback<TTAccountCodeResult> callback) {
        UserInfoData me = k.getInstance().current();
        String code = me == null ? null : codeOf(me.userId);
        if (code == null) {
            callback.onFailed(result(me == null ? k.ERROR_NOT_LOGIN : k.ERROR_NO_ACCOUNT, "no account code", null));
        } else {
            callback.onSuccess(result(0, "success", code));
        }
    }

    public static synchronized void modifyAccountPassword(Activity activity, String originPassword, String targetPassword, ICallback<TTAccountCodeResult> callback) {
        UserInfoData me = k.getInstance().current();
        String code = me == null ? null : codeOf(me.userId);
        if (code == null || !PASSWORDS.get(code).equals(originPassword)) {
            callback.onFailed(result(code == null ? k.ERROR_NO_ACCOUNT : k.ERROR_WRONG_CODE, "wrong account code or password", code));
            return;
        }
        PASSWORDS.put(code, targetPassword == null ? "" : targetPassword);
        callback.onSuccess(result(0, "success", code));
    }

    public static synchronized void accountCodeLogin(Activity activity, String accountCode, String password, ICallback<TTUserInfoResult> callback) {
        UserInfoData account = ACCOUNTS.get(accountCode);
        if (account == null || !PASSWORDS.get(accountCode).equals(password)) {
            callback.onFailed(k.getInstance().result(k.ERROR_WRONG_CODE, "wrong account code or password"));
        } else {
            callback.onSuccess(k.getInstance().signIn(account));
        }
    }

    private static String codeOf(long userId) {
        for (Map.Entry<String, UserInfoData> e : ACCOUNTS.entrySet()) {
            if (e.getValue().userId == userId) {
                return e.getKey();
            }
        }
        return null;
    }

    private static TTAccountCodeResult result(int code, String message, String accountCode) {
        TTAccountCodeResult result = new TTAccountCodeResult();
        result.gsdkError = new GSDKError(code, message);
        result.accountCode = accountCode;
        return result;
    }
}

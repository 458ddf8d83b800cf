/*
 * Stand-in for the vendor SDK's e-mail account manager (obfuscated name kept; the SDK can't be had
 * here). Register and reset need the last code "sent" to that address; no mail leaves this build:
 * the code is logged where the mail would go. E-mail accounts and their passwords are kept in
 * memory, as the server's table; binding the e-mail platform (type 17) with an address adds one too.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class av {
    public static final av INSTANCE = new av();
    public static final int EMAIL = 17;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, UserInfoData> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();

    private av() {
    }

    public synchronized void emailSendCode(Activity activity, String email, int scene, ICallback<GSDKError> callback) {
        if (email == null || !email.contains("@")) {
            callback.onFailed(new GSDKError(k.ERROR_LOGIN_TYPE, "invalid e-mail address"));
            return;
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        sentCodes.put(email, code);
        Log.i("gsdk", "e-mail to " + email + ": verification code " + code);
        callback.onSuccess(new GSDKError(0, "success"));
    }

    public synchronized void emailRegisterAccount(Activity activity, String email, String password, String code, ICallback<GSDKError> callback) {
        if (!checkCode(email, code, callback)) {
            return;
        }
        if (accounts.containsKey(email)) {
            callback.onFailed(new GSDKError(k.ERROR_ALREADY_BOUND, "e-mail already registered"));
            return;
        }
        UserInfoData account = k.getInstance().newUser(EMAIL);
        account.nickname = email;
        accounts.put(email, account);
        passwords.put(email, password);
        callback.onSuccess(new GSDKError(0, "success"));
    }

    public synchronized void emailResetPassword(Activity activity, String email, String password, String code, ICallback<GSDKError> callback) {
        if (!checkCode(email, code, callback)) {
            return;
        }
        if (!accounts.containsKey(email)) {
            callback.onFailed(new GSDKError(k.ERROR_NO_ACCOUNT, "e-mail not registered"));
            return;
        }
        passwords.put(email, password);
        callback.onSuccess(new GSDKError(0, "success"));
    }

    /** Answers the account, put first in the history; the caller makes it the signed-in user. */
    public synchronized void emailLogin(Activity activity, String email, String password, ICallback<UserInfoResponse> callback) {
        UserInfoData account = accounts.get(email);
        if (account == null || !passwords.get(email).equals(password)) {
            callback.onFailed(new UserInfoResponse(null, k.ERROR_WRONG_CODE, "wrong e-mail or password"));
            return;
        }
        k.getInstance().remember(account);
        callback.onSuccess(new UserInfoResponse(account, 0, "success"));
    }

    /** Joins an e-mail address to the signed-in account, as the e-mail bind screen does. */
    public synchronized boolean bindEmail(String email, String password) {
        UserInfoData me = k.getInstance().current();
        if (me == null || email == null || email.isEmpty() || accounts.containsKey(email)) {
            return false;
        }
        accounts.put(email, me);
        passwords.put(email, password);
        return true;
    }

    private boolean checkCode(String email, String code, ICallback<GSDKError> callback) {
        if (code == null || !code.equals(sentCodes.get(email))) {
            callback.onFailed(new GSDKError(k.ERROR_WRONG_CODE, "wrong verification code"));
            return false;
        }
        sentCodes.remove(email);
        return true;
    }
}

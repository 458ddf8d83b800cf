/*
 * Stand-in for the vendor SDK's last-account login (obfuscated name kept; the SDK can't be had
 * here): signs in again the account used most recently.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.util.List;

public final class ax {
    private static final ax INSTANCE = new ax();

    private ax() {
    }

    public static ax getInstance() {
        return INSTANCE;
    }

    public void lasterAccountLogin(ICallback<TTUserInfoResult> callback) {
        List<UserInfoData> history = k.getInstance().history();
        if (history.isEmpty()) {
            callback.onFailed(k.getInstance().result(k.ERROR_NO_ACCOUNT, "no account has logged in on this device"));
        } else {
            callback.onSuccess(k.getInstance().signIn(history.get(0)));
        }
    }
}

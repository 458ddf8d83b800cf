/*
 * Stand-in for the vendor SDK's token login (obfuscated name kept; the SDK can't be had here): it
 * signs in again the last account, whose token this device holds, and reports a type-6
 * LoginStatusEvent. The answer is posted to the main thread, as a network reply would come.
 */
package gsdk.library.tt_sdk_account_impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class dr {
    private dr() {
    }

    public static void startToBsdkLogin() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<UserInfoData> history = k.getInstance().history();
            EventBus.getDefault().post(new LoginStatusEvent(6, history.isEmpty()
                    ? k.getInstance().result(k.ERROR_NO_ACCOUNT, "no account to log in with")
                    : k.getInstance().signIn(history.get(0))));
        });
    }
}

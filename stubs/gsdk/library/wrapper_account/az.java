/*
 * Stand-in for the passport account-info store of the vendor SDK (obfuscated name kept; the SDK
 * can't be had here): the logged-in flag, saved in the app's preferences.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

import com.bytedance.ttgame.framework.module.util.SpUtil;

public class az {
    private final Context context;
    private boolean login;

    az(Context context) {
        this.context = context;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void saveData() {
        SpUtil.setSharedPreferences("passport_is_login", login, context);
    }
}

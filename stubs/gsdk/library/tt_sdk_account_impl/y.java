/*
 * Stand-in for the vendor SDK's age-gate screen (obfuscated name kept; the SDK can't be had here):
 * the user passes unless the age gate limits them.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;

import com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback;

public final class y {
    private y() {
    }

    public static void ageGateWithUI(Activity activity, IAgeGateCallback callback) {
        callback.onResult(!x.queryAgeGateNoUI());
    }
}

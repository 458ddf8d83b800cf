/*
 * Stand-in for the vendor SDK's age gate without UI (obfuscated name kept; the SDK can't be had
 * here): whether the age gate limits this user, as set last.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback;

public final class x {
    private static volatile boolean limit;

    private x() {
    }

    public static boolean queryAgeGateNoUI() {
        return limit;
    }

    public static void modifyAgeGateNoUI(boolean isLimit) {
        limit = isLimit;
    }

    public static void judgeAgeGateNoUI(IAccountAgeGateCallback callback) {
        callback.onSuccess(limit);
    }
}

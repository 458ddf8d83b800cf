/*
 * Stand-in for the vendor SDK's account event reporter (obfuscated name kept; the SDK can't be had
 * here): events are only logged.
 */
package gsdk.library.tt_sdk_account_impl;

public final class dc {
    private static final String TAG = "gsdk_event";

    private dc() {
    }

    public static void sendAccountCodeOperationStart(String operation) {
        di.d(TAG, "account code operation %s", operation);
    }

    public static void sendLogin(String loginWay, int status, String errorMsg, boolean isAuto, String extra, String loginType) {
        di.d(TAG, "login %s status %s type %s", loginWay, status, loginType);
    }

    public static void setEmailPassword(String operation) {
        di.d(TAG, "email password %s", operation);
    }
}

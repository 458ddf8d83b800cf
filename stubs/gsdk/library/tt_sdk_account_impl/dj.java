/*
 * Stand-in for the vendor SDK's login-platform names (obfuscated name kept; the SDK can't be had
 * here): the name reported for a user type.
 */
package gsdk.library.tt_sdk_account_impl;

public final class dj {
    private dj() {
    }

    public static String getPlatformNameByUserType(int userType) {
        switch (userType) {
            case 1:
                return "guest";
            case 17:
                return "email";
            case 100:
                return "account_code";
            default:
                return "platform" + userType;
        }
    }
}

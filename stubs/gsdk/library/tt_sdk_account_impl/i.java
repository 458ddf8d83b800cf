/*
 * Stand-in for the vendor SDK's account settings holder (obfuscated name kept; the SDK can't be had
 * here): the platform ids from the account configuration, and whether the bind panel keeps binding.
 */
package gsdk.library.tt_sdk_account_impl;

public final class i {
    private i() {
    }

    public static final class a_2 {
        public static String sGoogleAppId;
        public static String sGoogleWebAppId;
        public static String sLineChannelId;
        public static String facebookPlatFormId;
        public static String linePlatFormId;
        public static String googlePlatFormId;
        public static String twitterPlatFormId;
        public static String sTwitterKey;
        public static String sTwitterSecret;
        public static String sort;
        public static String kakaoTalkPlatFormId;
        public static String vkPlatFormId;
        public static boolean facebook_friend_permission;
        public static String tiktokPlatFormId;
        public static String tiktokKey;
        public static boolean multiBindStatus;

        private a_2() {
        }
    }
}

/*
 * Stand-in for the vendor SDK's account configuration (the SDK can't be had here): the platform ids
 * and keys that TTAccountService.init copies into the account module.
 */
package com.bytedance.ttgame.sdk.module.account.api;

public class TTAccountConfig {
    private String googleAppId;
    private String googleWebAppId;
    private String lineChannelId;
    private String facebookPlatFormId;
    private String linePlatFormId;
    private String googlePlatFormId;
    private String twitterPlatFormId;
    private String twitterKey;
    private String twitterSecret;
    private String sort;
    private String kakaoPlatFormId;
    private String vkPlatFormId;
    private boolean facebook_friend_permission;
    private String tiktokPlatFormId;
    private String tiktokKey;

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getGoogleWebAppId() {
        return googleWebAppId;
    }

    public String getLineChannelId() {
        return lineChannelId;
    }

    public String getFacebookPlatFormId() {
        return facebookPlatFormId;
    }

    public String getLinePlatFormId() {
        return linePlatFormId;
    }

    public String getGooglePlatFormId() {
        return googlePlatFormId;
    }

    public String getTwitterPlatFormId() {
        return twitterPlatFormId;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public String getSort() {
        return sort;
    }

    public String getKakaoPlatFormId() {
        return kakaoPlatFormId;
    }

    public String getVkPlatFormId() {
        return vkPlatFormId;
    }

    public boolean isFacebook_friend_permission() {
        return facebook_friend_permission;
    }

    public String getTiktokPlatFormId() {
        return tiktokPlatFormId;
    }

    public String getTiktokKey() {
        return tiktokKey;
    }
}

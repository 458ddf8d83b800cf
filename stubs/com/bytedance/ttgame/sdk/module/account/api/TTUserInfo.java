/*
 * Stand-in for the vendor SDK's signed-in user (the SDK can't be had here): a snapshot of the
 * account the user is signed in with.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import java.util.ArrayList;
import java.util.List;

public class TTUserInfo {
    private final long userId;
    private final String token;
    private final int userType;
    private final String nickname;
    private final boolean isGuest;
    private final List<Integer> bindTypes;

    public TTUserInfo(long userId, String token, int userType, String nickname, boolean isGuest, List<Integer> bindTypes) {
        this.userId = userId;
        this.token = token;
        this.userType = userType;
        this.nickname = nickname;
        this.isGuest = isGuest;
        this.bindTypes = new ArrayList<>(bindTypes);
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public int getUserType() {
        return userType;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public List<Integer> getBindTypes() {
        return bindTypes;
    }
}

/*
 * Stand-in for the vendor SDK's login result (the SDK can't be had here): the outcome and the
 * signed-in user, as the game receives them in JSON.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

import java.util.ArrayList;
import java.util.List;

public class UserInfoResult {
    public GSDKError gsdkError;
    public long userId;
    public String token;
    public int userType;
    public String nickname;
    public boolean isGuest;
    public List<Integer> bindTypes = new ArrayList<>();
}

/*
 * Stand-in for the vendor SDK's stored account record (the SDK can't be had here): one account this
 * device has signed in with. bindTypes lists the login platforms joined to the account.
 */
package com.bytedance.ttgame.module.database.api;

import java.util.ArrayList;
import java.util.List;

public class UserInfoData {
    public long userId;
    public String token;
    public int userType;
    public String nickname;
    public boolean isGuest;
    public long loginTime;
    public List<Integer> bindTypes = new ArrayList<>();
}

/*
 * Stand-in for the vendor SDK's history account (the SDK can't be had here): one account this
 * device has signed in with.
 */
package com.bytedance.ttgame.rocketapi.account;

import java.util.ArrayList;
import java.util.List;

public class ExtraData {
    public long userId;
    public int userType;
    public String nickname;
    public boolean isGuest;
    public long loginTime;
    public List<Integer> bindTypes = new ArrayList<>();
}

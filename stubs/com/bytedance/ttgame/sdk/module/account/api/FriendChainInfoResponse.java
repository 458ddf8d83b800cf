/*
 * Stand-in for the vendor SDK's friend-chain answer (the SDK can't be had here): the signed-in
 * user's friends on one platform.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.ArrayList;
import java.util.List;

public class FriendChainInfoResponse {
    public GSDKError gsdkError;
    public Data data;

    public static class Data {
        public int authType;
        public List<Friend> friends = new ArrayList<>();
    }

    public static class Friend {
        public long userId;
        public String nickname;
    }
}

/*
 * Stand-in for the vendor SDK's friend-chain answer (the SDK can't be had here): the platform whose
 * friend chain the signed-in user asked for.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

public class FriendChainInfoResponse {
    public GSDKError gsdkError;
    public Data data;

    public static class Data {
        public int authType;
    }
}

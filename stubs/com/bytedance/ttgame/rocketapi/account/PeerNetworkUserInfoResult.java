/*
 * Stand-in for the vendor SDK's poor-network login result (the SDK can't be had here): the same
 * fields as a login result.
 */
package com.bytedance.ttgame.rocketapi.account;

public class PeerNetworkUserInfoResult extends UserInfoResult {
}

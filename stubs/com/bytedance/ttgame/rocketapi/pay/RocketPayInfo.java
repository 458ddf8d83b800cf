/*
 * Stand-in for the vendor SDK's order description (the SDK can't be had here). The game's pay
 * JSON is mapped onto these field names: productId (required), roleId, serverId, currency,
 * amount and extraInfo.
 */
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayInfo {
    public String productId;
    public String roleId;
    public String serverId;
    public String currency;
    public long amount;
    public String extraInfo;
}

/*
 * Stand-in for the vendor SDK's order description (the SDK can't be had here). The game's pay
 * JSON is mapped onto these field names: productId (required) and extraInfo.
 */
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayInfo {
    public String productId;
    public String extraInfo;
}

/*
 * Stand-in for the vendor SDK's payment result (the SDK can't be had here): the order the billing
 * made, the product and the game's extra info, and the error (code 0 when paid).
 */
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

public class RocketPayResult {
    public String orderId;
    public String productId;
    public String extraInfo;
    public GSDKError gsdkError;
}

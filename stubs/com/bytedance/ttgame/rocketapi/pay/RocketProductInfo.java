/*
 * Stand-in for the vendor SDK's store product (the SDK can't be had here). The stand-in store
 * knows a product only by the id it is asked for.
 */
package com.bytedance.ttgame.rocketapi.pay;

public class RocketProductInfo {
    public String productId;

    public RocketProductInfo(String productId) {
        this.productId = productId;
    }
}

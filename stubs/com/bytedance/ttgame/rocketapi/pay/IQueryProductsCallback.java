/*
 * Stand-in for the vendor SDK's product-query callback (the SDK can't be had here).
 */
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public interface IQueryProductsCallback {
    void onSuccess(List<RocketProductInfo> productList);

    void onFailed(GSDKError error);
}

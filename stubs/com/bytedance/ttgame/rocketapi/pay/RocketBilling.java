/*
 * Stand-in for the vendor SDK's store and billing (the SDK can't be had here). A store can't be
 * reached, so every order is answered unpaid: a failure whose GSDKError names the order, and the
 * order stays pending. Only a test may hand in a store of its own that charges; then orders,
 * pending ones and rewards are paid.
 * Products are known by the ids they are asked for, and the goods of a role are the products the
 * store has been asked about.
 */
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RocketBilling {
    private static final int ERROR_NO_PAY_INFO = -3001;
    public static final int ERROR_NO_PRODUCT_ID = -3002;
    public static final int ERROR_NOT_PAID = -3003;
    public static final int ERROR_NO_AWARD = -3004;
    public static final int ERROR_NO_PRODUCTS = -3005;
    public static final int ERROR_BAD_GOODS_QUERY = -3006;

    /**
     * The store that charges an order. None is reachable here, so the store charges nothing.
     */
    public interface Store {
        boolean charge(RocketPayResult order);
    }

    public static volatile Store store = order -> false;

    private final Map<String, RocketPayInfo> pendingOrders = new LinkedHashMap<>();
    private final Set<String> knownProducts = new LinkedHashSet<>();
    private long orderCount = 0;

    public synchronized void reset() {
        pendingOrders.clear();
        knownProducts.clear();
    }

    public synchronized void pay(RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        RocketPayResult result = order(payInfo);
        if (result.gsdkError != null) {
            callback.onFailed(result);
        } else if (store.charge(result)) {
            result.gsdkError = new GSDKError(0, "paid");
            callback.onSuccess(result);
        } else {
            pendingOrders.put(result.orderId, payInfo);
            result.gsdkError = notPaid(result);
            callback.onFailed(result);
        }
    }

    /**
     * Answers every pending order: paid ones (then no longer pending) as successes, the rest again
     * as unpaid failures.
     */
    public synchronized void reportPendingOrders(IPayCallback<RocketPayResult> callback) {
        Iterator<Map.Entry<String, RocketPayInfo>> it = pendingOrders.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, RocketPayInfo> entry = it.next();
            RocketPayResult result = result(entry.getKey(), entry.getValue());
            if (store.charge(result)) {
                it.remove();
                result.gsdkError = new GSDKError(0, "paid");
                callback.onSuccess(result);
            } else {
                result.gsdkError = notPaid(result);
                callback.onFailed(result);
            }
        }
    }

    public synchronized void receiveRewards(RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        RocketPayResult result = order(payInfo);
        if (result.gsdkError != null) {
            callback.onFailed(result);
        } else if (store.charge(result)) {
            result.gsdkError = new GSDKError(0, "award received");
            callback.onSuccess(result);
        } else {
            result.gsdkError = new GSDKError(ERROR_NO_AWARD, "no pre-registration award for " + result.productId);
            callback.onFailed(result);
        }
    }

    public synchronized void queryProducts(List<String> productIds, IQueryProductsCallback callback) {
        List<RocketProductInfo> products = new ArrayList<>();
        for (String id : productIds) {
            if (id == null || id.isEmpty()) {
                callback.onFailed(new GSDKError(ERROR_NO_PRODUCTS, "empty product id at " + products.size()));
                return;
            }
            products.add(new RocketProductInfo(id));
        }
        if (products.isEmpty()) {
            callback.onFailed(new GSDKError(ERROR_NO_PRODUCTS, "no product ids given"));
            return;
        }
        knownProducts.addAll(productIds);
        callback.onSuccess(products);
    }

    public synchronized void queryGoods(QueryGoodsParams params, IPayCallback<RocketGoods> callback) {
        List<RocketProductInfo> goods = new ArrayList<>();
        String missing = isEmpty(params.sdkOpenId) ? "sdkOpenId" : isEmpty(params.roleId) ? "roleId"
                : isEmpty(params.serverId) ? "serverId" : null;
        if (missing != null) {
            callback.onFailed(new RocketGoods(params, goods, new GSDKError(ERROR_BAD_GOODS_QUERY, missing + " is empty")));
            return;
        }
        for (String id : knownProducts) goods.add(new RocketProductInfo(id));
        callback.onSuccess(new RocketGoods(params, goods, new GSDKError(0, "success")));
    }

    /**
     * A new order for payInfo; its gsdkError is set only when the order can't be made.
     */
    private RocketPayResult order(RocketPayInfo payInfo) {
        if (payInfo == null) {
            RocketPayResult result = new RocketPayResult();
            result.gsdkError = new GSDKError(ERROR_NO_PAY_INFO, "pay info is missing");
            return result;
        }
        RocketPayResult result = result(null, payInfo);
        if (isEmpty(payInfo.productId)) {
            result.gsdkError = new GSDKError(ERROR_NO_PRODUCT_ID, "productId is missing");
        } else {
            result.orderId = payInfo.productId + "-" + (++orderCount);
        }
        return result;
    }

    private static RocketPayResult result(String orderId, RocketPayInfo payInfo) {
        RocketPayResult result = new RocketPayResult();
        result.orderId = orderId;
        result.productId = payInfo.productId;
        result.extraInfo = payInfo.extraInfo;
        return result;
    }

    private static GSDKError notPaid(RocketPayResult result) {
        return new GSDKError(ERROR_NOT_PAID, "order " + result.orderId + " for " + result.productId + " was not paid");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

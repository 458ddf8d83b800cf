/*
 * Fallback agent whose pay and queryGoods do nothing and never call back.
 */
package com.lannorio.purchase;

import com.lannorio.channel.PayListener;

public final class DefaultPurchaseAgent extends PurchaseAgent {

	public void pay(String param, PayListener listener) {
	}

	public void queryGoods(String params, GoodsQueryCallback callback) {
	}
}

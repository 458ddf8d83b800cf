/*
 * Fallback agent whose pay and queryGoods do nothing and never call back.
 */
package com.lannorio.purchase;

import com.lannorio.channel.PayListener;

public final class DefaultPurchaseAgent extends PurchaseAgent {

	public void pay(String paramString, PayListener paramPayListener) {
	}

	public void queryGoods(String paramString, GoodsQueryCallback paramGoodsQueryCallback) {
	}
}

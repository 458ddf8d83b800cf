/*
 * Receives the goods or products found, as JSON text, or the failure. It is the full form of the
 * purchase agent's GoodsQueryCallback, so one listener serves both agents.
 */
package com.lannorio.channel;

import com.lannorio.purchase.GoodsQueryCallback;

public interface QueryGoodsListener extends GoodsQueryCallback {
    void onQuerySuccess(String json);

    void onQueryFail(String json);
}

/*
 * Receives the goods or products found, as JSON text, or the failure.
 */
package com.lannorio.channel;

public interface QueryGoodsListener {
    void onQuerySuccess(String json);

    void onQueryFail(String json);
}

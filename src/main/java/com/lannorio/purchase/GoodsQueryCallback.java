/*
 * Empty interface that declares no methods for query results.
 */
package com.lannorio.purchase;

public interface GoodsQueryCallback {

}

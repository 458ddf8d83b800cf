/*
 * Callback of HighLightVideoAgent.calculateCacheSize; the base agent never calls it.
 */
package com.lannorio.screenrecord;

public interface ICalculateCacheCallback {
}

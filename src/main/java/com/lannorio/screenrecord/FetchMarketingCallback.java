/*
 * Callback of HighLightVideoAgent.fetchUserVideoList; the base agent never calls it.
 */
package com.lannorio.screenrecord;

public interface FetchMarketingCallback {
}

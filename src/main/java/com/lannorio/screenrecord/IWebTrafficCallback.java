/*
 * Callback of HighLightVideoAgent.getWebTraffic; the base agent never calls it.
 */
package com.lannorio.screenrecord;

public interface IWebTrafficCallback {
}

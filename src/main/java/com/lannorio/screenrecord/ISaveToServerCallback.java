/*
 * Callback of HighLightVideoAgent.saveToServer; the base agent never calls it.
 */
package com.lannorio.screenrecord;

public interface ISaveToServerCallback {
}

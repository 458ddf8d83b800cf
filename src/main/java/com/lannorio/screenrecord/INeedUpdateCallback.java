/*
 * Callback of HighLightVideoAgent.requestNeedUpdate; the base agent never calls it.
 */
package com.lannorio.screenrecord;

public interface INeedUpdateCallback {
}

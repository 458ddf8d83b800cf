/*
 * Callback of HighLightVideoAgent.hasKeyMoment; the base agent never calls it.
 */
package com.lannorio.screenrecord;

public interface IKeyMomentResultCallback {
}

/*
 * Callback of HighLightVideoAgent.queryVideoProgress; the base agent never calls it.
 */
package com.lannorio.screenrecord;

public interface IProgressCallback {
}

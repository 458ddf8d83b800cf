/*
 * Callback of HighLightVideoAgent.shareVideoToDouyin; the base agent never calls it.
 */
package com.lannorio.screenrecord;

public interface ISRShareListener {
}

/*
 * Callback of ScreenRecordAgent.getRecordSourceVideo; the agent here never calls it.
 */
package com.lannorio.screenrecord;

public interface ISRGetRecordListener {
}

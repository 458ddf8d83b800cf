/*
 * Callback of HighLightVideoAgent.deleteVideoRecord; the base agent never calls it.
 */
package com.lannorio.screenrecord;

public interface DeleteVideoRecordCallback {
}

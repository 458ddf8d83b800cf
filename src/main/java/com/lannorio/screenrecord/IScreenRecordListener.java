/*
 * Callback pair reporting whether recording was prepared and its outcome.
 */
package com.lannorio.screenrecord;

public interface IScreenRecordListener {
    void onPrepareResult(boolean result);
    void onRecordResult(boolean success, String videoPath);
}

/*
 * Receives the emulator check: when checked is true, value is 1 for an emulator and 0 otherwise;
 * when checked is false, value is the error code of the failed check.
 */
package com.lannorio.analytics;

public interface EmulatorListener {
    void onEmulatorResult(boolean checked, int value);
}

/*
 * Receives a click on any button of a dialog through the DialogClick* adapters.
 */
package com.lannorio.android;

public interface DialogListener {
    void onClick();
}

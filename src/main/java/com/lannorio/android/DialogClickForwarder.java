/*
 * Turns a dialog click into a plain DialogListener.onClick call and ignores which button was
 * pressed and which dialog it came from.
 */
package com.lannorio.android;

import android.content.DialogInterface;

class DialogClickForwarder implements DialogInterface.OnClickListener {

    final DialogListener listener;

    DialogClickForwarder(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick();
    }
}

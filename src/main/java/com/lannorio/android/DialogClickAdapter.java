/*
 * Adapts a dialog button click to DialogListener.onClick and drops the dialog and button
 * arguments, so every button triggers the same call.
 */
package com.lannorio.android;

import android.content.DialogInterface;

class DialogClickAdapter implements DialogInterface.OnClickListener {

    final DialogListener listener;

    DialogClickAdapter(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick();
    }
}

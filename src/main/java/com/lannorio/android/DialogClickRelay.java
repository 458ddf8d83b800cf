/*
 * Forwards any dialog button click to DialogListener.onClick without the dialog or button index,
 * so all buttons act alike.
 */
package com.lannorio.android;

import android.content.DialogInterface;

class DialogClickRelay implements DialogInterface.OnClickListener {

    final DialogListener listener;

    DialogClickRelay(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick();
    }
}

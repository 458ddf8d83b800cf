/*
 * Shows an AlertDialog on the game activity, on the UI thread, with a title, a message and up to
 * three buttons: a button whose text is null is left out, and each click reaches its own listener.
 */
package com.lannorio.android;

import android.app.Activity;
import android.app.AlertDialog;

public final class DialogTool {
    public static void showDialog(String title, String message,
                                  String positiveText, DialogListener positive,
                                  String negativeText, DialogListener negative,
                                  String neutralText, DialogListener neutral) {
        Activity activity = ActivityManager.getActivity();
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
            if (positiveText != null) builder.setPositiveButton(positiveText, new DialogClickAdapter(positive));
            if (negativeText != null) builder.setNegativeButton(negativeText, new DialogClickForwarder(negative));
            if (neutralText != null) builder.setNeutralButton(neutralText, new DialogClickRelay(neutral));
            builder.show();
        });
    }
}

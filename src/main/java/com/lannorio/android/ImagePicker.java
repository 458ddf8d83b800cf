/*
 * Lets the player pick an image from the gallery. pickImage starts the system picker for a result
 * and ImagePickerResultListener brings every activity result back to handleActivityResult, which
 * answers only its own request code and only the listener of the pending pick.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lannorio.Logger.Logger;

public final class ImagePicker {
    static final String TAG = "ImagePicker";
    static final int REQUEST_CODE = 0xE100;
    private static final ImagePickerResultListener resultListener = new ImagePickerResultListener();
    private static ImagePickerListener pending = null;

    public static void pickImage(ImagePickerListener listener) {
        // Taken out before it is added, so the result listener is registered once.
        ActivityManager.unregisterListener(resultListener);
        ActivityManager.registerListener(resultListener);
        pending = listener;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        Activity activity = ActivityManager.getActivity();
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        ImagePickerListener listener = pending;
        pending = null;
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        Logger.i(TAG, "picked: " + uri);
        listener.onResult(uri != null, uri == null ? null : uri.toString());
    }
}

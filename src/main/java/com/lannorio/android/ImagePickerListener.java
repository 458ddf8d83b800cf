/*
 * Implemented by the game to receive the outcome of ImagePicker.pickImage: success and the
 * picked image's content URI, or false and null when nothing was picked.
 */
package com.lannorio.android;

public interface ImagePickerListener {
    void onResult(boolean success, String uri);
}

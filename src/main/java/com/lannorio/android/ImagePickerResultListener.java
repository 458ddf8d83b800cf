/*
 * Passes every activity result unfiltered, request code included, to
 * ImagePicker.handleActivityResult.
 */
package com.lannorio.android;

import android.content.Intent;

class ImagePickerResultListener extends ActivityListenerAdapter {

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        ImagePicker.handleActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Oppo (ColorOS): a notched screen declares the system feature
 * com.oppo.feature.screen.heteromorphism; the notch lies within the status bar.
 */
package com.lannorio.ui;

import android.content.Context;

final class OppoNotchProvider extends VendorNotchProvider {
    @Override
    boolean queryNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}

/*
 * Vivo: android.util.FtFeature.isFeatureSupport(0x20) is true on notched screens; the notch lies
 * within the status bar.
 */
package com.lannorio.ui;

import android.content.Context;

final class VivoNotchProvider extends VendorNotchProvider {
    private static final int NOTCH_IN_SCREEN = 0x00000020;

    @Override
    boolean queryNotch(Context context) throws Exception {
        Class<?> clz = context.getClassLoader().loadClass("android.util.FtFeature");
        return (Boolean) clz.getMethod("isFeatureSupport", int.class).invoke(null, NOTCH_IN_SCREEN);
    }
}

/*
 * Xiaomi (MIUI): the system property ro.miui.notch is 1 on notched screens, and the framework
 * dimension notch_height gives the height.
 */
package com.lannorio.ui;

import android.content.Context;

final class XiaomiNotchProvider extends VendorNotchProvider {
    @Override
    boolean queryNotch(Context context) throws Exception {
        return systemPropertyInt("ro.miui.notch", 0) == 1;
    }

    @Override
    int queryNotchHeight(Context context) {
        return frameworkNotchHeight(context, "notch_height");
    }
}

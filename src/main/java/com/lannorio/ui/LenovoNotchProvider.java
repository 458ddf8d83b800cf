/*
 * Lenovo: the framework boolean config_screen_has_notch is true on notched screens, and the
 * framework integer notch_h gives the height.
 */
package com.lannorio.ui;

import android.content.Context;

final class LenovoNotchProvider extends VendorNotchProvider {
    @Override
    boolean queryNotch(Context context) {
        int id = context.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    @Override
    int queryNotchHeight(Context context) {
        int id = context.getResources().getIdentifier("notch_h", "integer", "android");
        return id > 0 ? context.getResources().getInteger(id) : DisplayUtils.getNotchHeight(context);
    }
}

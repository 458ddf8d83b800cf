/*
 * Meizu (Flyme): the static field flyme.config.FlymeFeature.IS_FRINGE_DEVICE is true on notched
 * screens, and the framework dimension fringe_height gives the height.
 */
package com.lannorio.ui;

import android.content.Context;

final class MeizuNotchProvider extends VendorNotchProvider {
    @Override
    boolean queryNotch(Context context) throws Exception {
        Class<?> clz = context.getClassLoader().loadClass("flyme.config.FlymeFeature");
        return clz.getField("IS_FRINGE_DEVICE").getBoolean(null);
    }

    @Override
    int queryNotchHeight(Context context) {
        return frameworkNotchHeight(context, "fringe_height");
    }
}

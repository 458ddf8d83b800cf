/*
 * Common part of the vendor providers, after HuaweiNotchProvider's contract: the vendor's notch
 * facility is asked once and the answer is kept, getSafeArea returns null when the vendor reports
 * no notch, the cutout path stays on, and custom sizes are ignored. A lookup that throws counts as
 * no notch.
 */
package com.lannorio.ui;

import android.content.Context;
import android.util.Log;

abstract class VendorNotchProvider implements NotchProvider {
    private Boolean notch = null;

    /**
     * Asks the vendor's facility whether the screen has a notch.
     */
    abstract boolean queryNotch(Context context) throws Exception;

    /**
     * The notch height in pixels; by default the status bar height.
     */
    int queryNotchHeight(Context context) throws Exception {
        return DisplayUtils.getNotchHeight(context);
    }

    @Override
    public void setCustomSize(int width, int height) { }

    @Override
    public boolean supportsCutout() { return true; }

    @Override
    public boolean hasNotch(Context context) {
        if (notch == null) {
            boolean has = false;
            try {
                has = queryNotch(context);
            } catch (Exception e) {
                Log.e("VendorNotch", getClass().getSimpleName() + " notch query failed.", e);
            }
            notch = has;
        }
        return notch;
    }

    @Override
    public int[] getSafeArea(Context context) {
        if (!hasNotch(context)) {
            return null;
        }
        try {
            return DisplayUtils.getSafeArea(context, queryNotchHeight(context));
        } catch (Exception e) {
            Log.e("VendorNotch", getClass().getSimpleName() + " notch height failed.", e);
            return null;
        }
    }

    /**
     * Looks up an int system property through the hidden android.os.SystemProperties.
     */
    static int systemPropertyInt(String key, int def) throws Exception {
        Class<?> clz = Class.forName("android.os.SystemProperties");
        return (Integer) clz.getMethod("getInt", String.class, int.class).invoke(null, key, def);
    }

    /**
     * The notch height from the vendor's framework dimension, or the status bar height when the
     * system does not define it (or defines it as 0).
     */
    static int frameworkNotchHeight(Context context, String dimension) {
        int height = DisplayUtils.frameworkDimension(context, dimension);
        return height > 0 ? height : DisplayUtils.getNotchHeight(context);
    }
}

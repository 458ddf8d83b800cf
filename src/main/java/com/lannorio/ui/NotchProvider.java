/*
 * Brand-specific notch information for NotchUtils. getSafeArea returns
 * {x from the left, y from the bottom, width, height} of the area free of the notch, or null when
 * the provider has no data.
 */
package com.lannorio.ui;

import android.content.Context;

public interface NotchProvider {
    void setCustomSize(int width, int height);

    boolean supportsCutout();

    boolean hasNotch(Context context);

    int[] getSafeArea(Context context);
}

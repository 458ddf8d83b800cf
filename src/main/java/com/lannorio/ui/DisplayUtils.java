/*
 * Display measurements behind the notch providers. getSafeArea uses the same format as
 * NotchUtils' cutout path: {x from the left, y from the bottom, width, height}.
 */
package com.lannorio.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

final class DisplayUtils {

    static Point getRealSize(Display display) {
        Point point = new Point();
        display.getRealSize(point);
        return point;
    }

    /**
     * The context must be an Activity, whose window gives the frame.
     */
    static Rect getVisibleFrame(Context context) {
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    /**
     * A notch sits within the status bar, so its height stands in where a vendor gives none; 0
     * when the system defines no status bar height.
     */
    static int getNotchHeight(Context context) {
        return frameworkDimension(context, "status_bar_height");
    }

    /**
     * The pixel size of a framework dimension resource, or 0 when the system does not define it.
     */
    static int frameworkDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Takes notchHeight off the side where the notch is in the current rotation: the top in
     * portrait, the left at 90 degrees, the bottom at 180 and the right at 270. For example, a
     * 1080x2340 portrait screen with an 80 px notch gives {0, 0, 1080, 2260}; at 90 degrees a
     * 2340x1080 screen gives {80, 0, 2260, 1080}.
     */
    static int[] getSafeArea(Context context, int notchHeight) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        Display display = wm.getDefaultDisplay();
        Point size = getRealSize(display);
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return new int[]{notchHeight, 0, size.x - notchHeight, size.y};
            case Surface.ROTATION_180:
                return new int[]{0, notchHeight, size.x, size.y - notchHeight};
            case Surface.ROTATION_270:
                return new int[]{0, 0, size.x - notchHeight, size.y};
            default:
                return new int[]{0, 0, size.x, size.y - notchHeight};
        }
    }
}

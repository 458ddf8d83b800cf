/*
 * Applies a brightness by editing the window's attributes and assigning them back; the
 * reassignment makes the window pick up the change. ScreenTool runs it on the UI thread.
 */
package com.lannorio.android;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

class BrightnessSetter implements Runnable {

    final Activity activity;
    final float    brightness;

    BrightnessSetter(Activity activity, float brightness) {
        this.activity = activity;
        this.brightness = brightness;
    }

    @Override
    public void run() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.screenBrightness = brightness;
        window.setAttributes(attr);
    }
}

/*
 * Reads and sets the screen brightness of the current activity's window. Setting it goes through
 * BrightnessSetter on the UI thread, where window attributes must be changed.
 */
package com.lannorio.android;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class ScreenTool {
	public static float getScreenBrightness() {
		Activity activity = ActivityManager.getActivity();
		Window window = activity.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// A negative value (BRIGHTNESS_OVERRIDE_NONE) means the window does not override the
		// system brightness.
		return attributes.screenBrightness;
	}

	public static void setScreenBrightness(float brightness) {
		Activity activity = ActivityManager.getActivity();
		activity.runOnUiThread(new BrightnessSetter(activity, brightness) );
	}
}

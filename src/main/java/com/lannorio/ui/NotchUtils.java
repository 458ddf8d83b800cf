/*
 * Works out the screen's safe area and pushes changes to a registered SafeAreaProxy.
 * detectSafeArea starts a single-thread scheduler that runs NotchRefreshTask every period, and
 * each run calls updateSafeArea. The area comes from the platform DisplayCutout on API 28+ when
 * the provider allows it, and otherwise from a brand-specific NotchProvider chosen once from
 * Build.BRAND. The static lastSafeArea is the only record of what was last reported, so a value
 * reaches the proxy only when it differs from that record. initSpecialDevice lets callers inject a
 * screen size for providers that use one.
 */
package com.lannorio.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 刘海屏工具类
 */

final public class NotchUtils {

    /**
     * Last reported area. It is null before any report, and all zeros after a null result was
     * reported or while initSpecialDevice clears it for its update.
     */
    private static int[] lastSafeArea = null;

    /**
     * Chosen once by getProvider and kept for all later calls.
     */
    private static NotchProvider provider = null;

    /**
     * Receiver of changes. Until setSafeAreaProxy is called, areas are still cached here but not
     * sent anywhere.
     */
    private static SafeAreaProxy safeAreaProxy = null;

    /**
     * When driven by detectSafeArea this runs on the scheduler's thread, so the proxy's change is
     * called on that thread too. It holds the class lock, so a call from initSpecialDevice and a
     * poll do not interleave their compare, record and report.
     */
    static synchronized void updateSafeArea(final Context context) {
        if (context == null) {
            return;
        }

        final int[] newSafeArea = computeSafeArea(context);
        if (lastSafeArea == null && newSafeArea == null) {
            // 刘海屏无需上报空数据
            return;
        }
        // A null result after an all-zero record repeats the empty state already sent, so it is
        // dropped; e.g. last {0,0,0,0} and new null gives no second report.
        if (lastSafeArea != null && newSafeArea == null && (lastSafeArea[2] == 0 && lastSafeArea[3] == 0)) {
            // 刘海屏无需上报空数据
            return;
        }

        if (Arrays.equals(lastSafeArea, newSafeArea)) {
            return;
        }

        // A null result is stored and reported as four zeros, so the proxy sees a cleared area
        // once; e.g. last {80,0,2260,1080} and new null reports 0,0,0,0.
        lastSafeArea = newSafeArea == null ? new int[]{0, 0, 0, 0} : newSafeArea;

        if (safeAreaProxy != null) {
            safeAreaProxy.change(lastSafeArea[0], lastSafeArea[1], lastSafeArea[2], lastSafeArea[3]);
        }
    }

    /**
     * True only on API 28+ when the provider does not opt out; the Huawei provider opts out for
     * model names containing "nova 4".
     */
    private static boolean isCutoutSupported() {
        NotchProvider instance = getProvider();
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && instance.supportsCutout());
    }

    /**
     * Matches Build.BRAND case-insensitively. HONOR and HUAWEI share one provider, and unknown
     * brands get the generic one, so this never returns null.
     */
    private static NotchProvider getProvider() {
        if (provider != null) {
            return provider;
        }

        String brand = Build.BRAND;
        if (brand.equalsIgnoreCase("xiaomi")) {
            provider = new XiaomiNotchProvider();
        } else if (brand.equalsIgnoreCase("HONOR") || brand.equalsIgnoreCase("HUAWEI")) {
            provider = new HuaweiNotchProvider();
        } else if (brand.equalsIgnoreCase("OPPO")) {
            provider = new OppoNotchProvider();
        } else if (brand.equalsIgnoreCase("vivo")) {
            provider = new VivoNotchProvider();
        } else if (brand.equalsIgnoreCase("Meizu")) {
            provider = new MeizuNotchProvider();
        } else if (brand.equalsIgnoreCase("Lenovo")) {
            provider = new LenovoNotchProvider();
        } else {
            provider = new GenericNotchProvider();
        }

        return provider;
    }

    /**
     * Builds {left, bottom, usable width, usable height} from the cutout insets and the real
     * display size. Example: a 2340x1080 real size with a left inset of 80 and other insets 0
     * gives {80, 0, 2260, 1080}.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static int[] getCutoutSafeArea(Context context) {
        int[] result = null;
        //android p及以上使用官方提供的DisplayCutout才能获取到刘海信息
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return result;
        }
        // The context must be an Activity; any other context throws ClassCastException at this
        // cast.
        Activity activity = (Activity) context;
        View decorView = activity.getWindow().getDecorView();
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        // Before the decor view is attached there are no insets yet, and so no notch data.
        if (rootWindowInsets == null) {
            return null;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        // With no cutout there is no notch data, and null is returned.
        if (displayCutout == null) {
            return null;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        int left = displayCutout.getSafeInsetLeft();
        int top = displayCutout.getSafeInsetTop();
        int right = displayCutout.getSafeInsetRight();
        int bottom = displayCutout.getSafeInsetBottom();
        Display display = windowManager.getDefaultDisplay();
        Point point = DisplayUtils.getRealSize(display);
        result = new int[]{left, bottom, point.x - left - right, point.y - top - bottom};

        return result;
    }

    /**
     * The cutout path wins when supported; otherwise the brand provider decides, and null means it
     * has no data.
     */
    private static int[] computeSafeArea(Context context) {
        if (isCutoutSupported()) {
            return getCutoutSafeArea(context);
        } else {
            NotchProvider instance = getProvider();
            return (instance == null ? null : instance.getSafeArea(context));
        }
    }

    /**
     * Holds the one executor and the current scheduled task. It is created on the first
     * detectSafeArea call and reused after that.
     */
    private static SafeAreaTimer safeAreaTimer;

    /**
     * period is in milliseconds and must be above zero, or the call only logs. Calling again
     * cancels the running schedule and starts a new one at the new period on the same executor
     * thread, with the first run immediate.
     */
    public static void detectSafeArea(long period, final Context context) {
        if (context == null) {
            return;
        }
        if (period <= 0) {
            Log.e("NotchUtils", "Period must be non-negative.");
            return;
        }

        if (safeAreaTimer == null) {
            safeAreaTimer = new SafeAreaTimer();
        } else if (safeAreaTimer.future != null) {
            // Stops the old schedule before a new one is made, so only one schedule keeps
            // repeating.
            safeAreaTimer.future.cancel(true);
            safeAreaTimer.future = null;
        }

        if (safeAreaTimer.executor == null) {
            safeAreaTimer.executor = Executors.newSingleThreadScheduledExecutor();
        }

        if (safeAreaTimer.future == null || safeAreaTimer.future.isCancelled() || safeAreaTimer.future.isDone()) {
            NotchRefreshTask task = new NotchRefreshTask(context);
            safeAreaTimer.future = safeAreaTimer.executor.scheduleAtFixedRate(task, 0, period, TimeUnit.MILLISECONDS);
        } else {
            Log.e("SafeAreaTimer", "can't start time, future is running!");
        }
    }

    /**
     * Returns {width, height} of the real display size, or null when no WindowManager is
     * available.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        } else {
            Display display = wm.getDefaultDisplay();
            Point point = DisplayUtils.getRealSize(display);
            return new int[]{point.x, point.y};
        }
    }

    /**
     * Asks only the brand provider; the cutout path is not consulted here.
     */
    public static boolean hasNotch(Context context) {
        NotchProvider instance = getProvider();
        return (instance == null ? false : instance.hasNotch(context));
    }

    // 给设备注入一些信息，因为有一些设备厂商并没有提供查询屏幕尺寸接口
    public static synchronized void initSpecialDevice(Context context, int width, int height) {
        NotchProvider instance = getProvider();
        instance.setCustomSize(width, height);
        // Cleared before the update, so the area is reported at once and then kept as the record.
        lastSafeArea = new int[]{0, 0, 0, 0};
        updateSafeArea(context);
    }

    /**
     * May be set before or after polling starts, but changes reported earlier are not replayed to
     * the new proxy.
     */
    public static void setSafeAreaProxy(SafeAreaProxy proxy) {
        safeAreaProxy = proxy;
    }
}

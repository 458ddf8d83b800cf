/*
 * Reads notch information from the HwNotchSizeUtil class, loaded by reflection through the
 * context's class loader. The class and its getNotchSize method are looked up once and cached, and
 * a failed class load is remembered so it is not retried. Through NotchUtils.computeSafeArea,
 * getSafeArea is reached only when the cutout path is off. That happens on API 27 and below, where
 * it returns null, or for "nova 4" models on API 28+.
 */
package com.lannorio.ui;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 华为刘海屏信息查询
 */
final class HuaweiNotchProvider implements NotchProvider
{
    private Class notchSizeClass;
    private Method notchSizeMethod;
    /**
     * Remembers a failed load, so later calls return null without another lookup.
     */
    private boolean classNotFound = false;

    /**
     * This provider ignores custom sizes.
     */
    @Override
    public void setCustomSize(int width, int height) { }

    @Override
    public boolean supportsCutout() { return !Build.MODEL.contains("nova 4"); }

    @Override
    public boolean hasNotch(Context context) {
        // API 27 and below always report no notch.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            return false;
        }

        Class clz = loadNotchSizeClass(context);
        if (clz == null) {
            return false;
        }

        boolean has = false;
        try {
            // Looked up on every call, unlike getNotchSize. The method is static, so the receiver
            // passed to invoke is ignored and the returned Boolean is unboxed.
            Method method = clz.getMethod("hasNotchInScreen");
            has = (boolean) method.invoke(clz);
        } catch (NoSuchMethodException e) {
            Log.e("HuaweiNotch", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            // Any other reflection or cast failure is logged, and the answer stays false.
            Log.e("HuaweiNotch", "Invoke method failed.", e);
        }

        return has;
    }

    @Override
    public int[] getSafeArea(Context context) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            return null;
        }

        Class clz = loadNotchSizeClass(context);
        if (clz == null) {
            return null;
        }

        int[] info = null;
        Method method = getNotchSizeMethod(clz);
        if (method == null) {
            return null;
        }
        try {
            info = (int[]) method.invoke(clz);

            if (info == null) {
                return null;
            }

            // Index 1 of the returned array is taken as the notch height. An array shorter than
            // two throws, is caught below and ends in null.
            int height = info[1];
            return DisplayUtils.getSafeArea(context, height);
        } catch (Exception e) {
            Log.e("HuaweiNotch", "Invoke method failed.", e);
            return null;
        }

    }

    /**
     * Only a found method is cached; a missing one is looked up again on the next call.
     */
    private Method getNotchSizeMethod(Class clz) {
        if (notchSizeMethod != null) {
            return notchSizeMethod;
        }

        Method method = null;
        try {
            method = clz.getMethod("getNotchSize");
        } catch (NoSuchMethodException e) {
            Log.e("HuaweiNotch", "getNotchSize NoSuchMethodException");
        }

        if (method == null) {
            return null;
        }
        notchSizeMethod = method;

        return notchSizeMethod;
    }

    private Class loadNotchSizeClass(Context context) {
        if (notchSizeClass != null) {
            return notchSizeClass;
        } else if (classNotFound) {
            return null;
        }

        Class clz = null;
        try {
            ClassLoader loader = context.getClassLoader();
            clz = loader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException marks the class as missing; other throwables propagate
            // to the caller.
            classNotFound = true;
            Log.e("HuaweiNotch", "HwNotchSizeUtil ClassNotFoundException");
        }
        if (clz == null) {
            return null;
        }
        notchSizeClass = clz;

        return notchSizeClass;
    }
}

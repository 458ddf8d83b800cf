/*
 * Test fixture: the Huawei system class a notched Huawei phone provides, which
 * HuaweiNotchProvider loads by name. notchSize is what the device reports: {width, height}.
 */
package com.huawei.android.util;

public class HwNotchSizeUtil {
    public static int[] notchSize = {200, 80};

    public static boolean hasNotchInScreen() {
        return notchSize != null;
    }

    public static int[] getNotchSize() {
        return notchSize;
    }
}

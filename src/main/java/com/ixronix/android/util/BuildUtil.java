/*
 * Checks whether the device's Android release is at least KitKat (API 19) or Lollipop (API 21).
 */
package com.ixronix.android.util;

import android.os.Build;

public final class BuildUtil {

    private BuildUtil() {
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}

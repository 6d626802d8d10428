/*
 * Reports whether the device runs Lollipop or later, via BuildUtil.
 */
package com.ixronix.android.util;

public final class SdkVersion {

    private SdkVersion() {
    }

    public static boolean isLollipopOrAbove() {
        return BuildUtil.isLollipop();
    }
}

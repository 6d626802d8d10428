package com.ixronix.android.utils;

import com.ixronix.android.util.ViewUtils;

/**
 * ViewUtils' dp to px under another name.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return ViewUtils.dpToPx(dp);
    }
}

package com.ixronix.android.util;

/**
 * ViewUtils' dp to px under another name.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(float dp) {
        return ViewUtils.dpToPx(dp);
    }
}

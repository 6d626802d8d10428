package com.ixronix.util;

import android.content.Context;
import android.graphics.Typeface;

import com.ixronix.common.Fonts;

/**
 * The typeface for numbers: Fonts' DIN Condensed Bold.
 */
public final class FontHelper {

    private FontHelper() {
    }

    public static Typeface getNumberTypeface(Context context) {
        return Fonts.getDinCondBold(context);
    }
}

package com.ixronix.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.ixronix.android.util.DrawableUtils;

/**
 * DrawableUtils.createSolidRoundDrawable under another name, in white.
 */
public final class BackgroundUtils {

    private BackgroundUtils() {
    }

    /**
     * A white rounded rectangle; radius in pixels.
     */
    public static GradientDrawable createRoundBackground(int radius) {
        return DrawableUtils.createSolidRoundDrawable(radius, Color.WHITE);
    }
}

/*
 * Preset backgrounds built with DrawableBuilder. Each preset takes a corner radius in dp and adds
 * a translucent ripple from Lollipop on. Two-color presets become linear gradients along the given
 * orientation, while one-color presets are solid fills.
 */
package com.ixronix.common;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class DrawableFactory {

    public static Drawable blueGradient(int cornerRadius) {
        return DrawableBuilder.create()
                .cornerRadius(cornerRadius)
                .orientation(GradientDrawable.Orientation.BL_TR)
                .colors(0xFF573D99, 0xFFA77CD0)
                .ripple(0x3AFFFFFF);
    }

    public static Drawable greenGradient(int cornerRadius) {
        return DrawableBuilder.create()
                .cornerRadius(cornerRadius)
                .orientation(GradientDrawable.Orientation.BL_TR)
                .colors(0xFF00E0FF, 0xFFA3FF5F)
                .ripple(0x3A000000);
    }

    public static Drawable orangeGradient(int cornerRadius) {
        return DrawableBuilder.create()
                .cornerRadius(cornerRadius)
                .orientation(GradientDrawable.Orientation.TOP_BOTTOM)
                .colors(0xFFFFAA90, 0xFFE93E98)
                .ripple(0x3A000000);
    }

    /**
     * alpha is a 0–1 fraction scaled to 0–255 and rounded up; for example, 0.08 gives ceil(20.4) =
     * 21.
     */
    public static Drawable translucentWhite(int cornerRadius, float alpha) {
        int color = Color.argb((int) Math.ceil(255f * alpha), 255, 255, 255);
        return DrawableBuilder.create()
                .cornerRadius(cornerRadius)
                .colors(color)
                .ripple(0x3AFFFFFF);
    }

    /**
     * White at alpha 21 of 255, through translucentWhite.
     */
    public static Drawable lightOverlay(int cornerRadius) {
        return translucentWhite(cornerRadius, 0.08f);
    }

    public static Drawable grayBackground(int cornerRadius) {
        return DrawableBuilder.create()
                .cornerRadius(cornerRadius)
                .colors(0xff999999)
                .ripple(0x3AFFFFFF);
    }
}

/*
 * Fluent wrapper that configures one GradientDrawable and returns it either plain or wrapped in a
 * ripple. Each setter changes the wrapped drawable and returns this, so calls chain. build returns
 * that same instance, not a copy. ripple adds a press effect on Lollipop and later and falls back
 * to the plain drawable on older versions.
 */
package com.ixronix.common;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

import com.ixronix.android.util.SdkVersion;
import com.ixronix.android.util.ViewUtils;

public class DrawableBuilder {

    public static DrawableBuilder create() {
        return new DrawableBuilder();
    }

    /**
     * The setters then change the caller's own drawable instance.
     */
    public static DrawableBuilder wrap(GradientDrawable drawable) {
        return new DrawableBuilder(drawable);
    }

    private GradientDrawable drawable;

    private DrawableBuilder() {
        drawable = new GradientDrawable();
    }

    private DrawableBuilder(GradientDrawable drawable) {
        this.drawable = drawable;
    }

    public DrawableBuilder shape(int shape) {
        drawable.setShape(shape);
        return this;
    }

    public DrawableBuilder gradientType(int gradientType) {
        drawable.setGradientType(gradientType);
        return this;
    }

    /**
     * One color is set as a solid fill; two or more become a gradient. An empty array fails at
     * colors[0] with ArrayIndexOutOfBoundsException.
     */
    public DrawableBuilder colors(int... colors) {
        drawable.mutate();
        if (colors.length > 1) {
            drawable.setColors(colors);
        } else {
            drawable.setColor(colors[0]);
        }
        return this;
    }

    public DrawableBuilder orientation(GradientDrawable.Orientation orientation) {
        drawable.setOrientation(orientation);
        return this;
    }

    public DrawableBuilder alpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    public DrawableBuilder stroke(int width, int color) {
        drawable.setStroke(width, color);
        return this;
    }

    private float cornerRadius;

    /**
     * Takes dp and stores the converted pixels, so 8 becomes 8 × screen density px; the stored
     * value also sizes the ripple mask.
     */
    public DrawableBuilder cornerRadius(float cornerRadius) {
        cornerRadius = ViewUtils.dpToPx(cornerRadius);
        this.cornerRadius = cornerRadius;
        drawable.setCornerRadius(cornerRadius);
        return this;
    }

    public Drawable build() {
        return drawable;
    }

    /**
     * With rounded corners, a separate opaque white mask of the same radius bounds the ripple.
     * With radius 0, the drawable itself serves as the mask.
     */
    public Drawable ripple(int rippleColor) {
        GradientDrawable maskDrawable = drawable;
        if (cornerRadius != 0) {
            maskDrawable = new GradientDrawable();
            maskDrawable.setCornerRadius(cornerRadius);
            maskDrawable.setColor(0xFFFFFFFF);
        }
        return applyRipple(rippleColor, maskDrawable);
    }

    /**
     * The builder's drawable is the ripple's visible content, and maskDrawable only limits where
     * the ripple draws.
     */
    public Drawable applyRipple(int rippleColor, Drawable maskDrawable) {
        if (SdkVersion.isLollipopOrAbove()) {
            return new RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, maskDrawable);
        } else {
            return build();
        }
    }
}

/*
 * Sets up a centered, single-line text view. Unless a background was already given, it paints one
 * with a filled rounded drawable in BADGE_COLOR.
 */
package com.ixronix.widget.badgeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red round badge showing a count (set with setText; BadgeUtils shows or hides it).
 */
public class BadgeTextView extends TextView {

    private static final int BADGE_COLOR = 0xffff3b30;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // A background from XML or a style wins; only a view without one gets the default.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(BADGE_COLOR);
            // A radius of 1000 px is far beyond half a small badge's height, so the ends are fully
            // round: a circle when the badge is square, a pill when it is wide.
            background.setCornerRadius(1000);
            setBackground(background);
        }
    }
}

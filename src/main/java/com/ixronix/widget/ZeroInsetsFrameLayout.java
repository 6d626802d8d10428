/*
 * FrameLayout that zeroes the left, top and right system window insets before passing them to
 * FrameLayout. It records them in insets for callers, while the bottom inset passes through
 * unchanged.
 */
package com.ixronix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public final class ZeroInsetsFrameLayout extends FrameLayout {

    private int[] insets;

    {
        insets = new int[4];
    }

    public ZeroInsetsFrameLayout(Context context) {
        super(context);
    }

    public ZeroInsetsFrameLayout(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeroInsetsFrameLayout(Context context,
                                 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the live array, not a copy: index 0 is left, 1 is top and 2 is right, while index 3
     * is never written here and stays 0.
     */
    public final int[] getInsets() {
        return insets;
    }


    @Override public WindowInsets computeSystemWindowInsets(WindowInsets insets, Rect outLocalInsets) {

        outLocalInsets.left = 0;
        outLocalInsets.top = 0;
        outLocalInsets.right = 0;
        WindowInsets windowInsets = super.computeSystemWindowInsets(insets, outLocalInsets);

        return windowInsets;
    }

    @Override protected final boolean fitSystemWindows(@NonNull Rect insets) {
        // Below KitKat nothing is recorded and the insets reach FrameLayout unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.insets[0] = insets.left;
            this.insets[1] = insets.top;
            this.insets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }
}

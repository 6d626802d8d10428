/*
 * A LinearLayout that draws a divider drawable between its visible children. The constructor reads
 * the divider, the show mode and the padding from a style. During measurement, each child's
 * leading margin is set to the divider's thickness so that room is reserved, and onDraw later
 * paints the divider into that gap. Measurement and drawing both ask shouldDrawDividerBefore, so
 * the space reserved and the space painted stay in step. The orientation decides whether dividers
 * are horizontal bars above children or vertical bars to their left.
 */
package com.ixronix.android.ui.widget.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

class DividerLinearLayout extends LinearLayout {
    /**
     * The order of these attributes fixes the TypedArray indices read in the constructor: 0 is the
     * divider drawable, 1 the show mode and 2 the padding. Reordering the array without changing
     * those indices would read the wrong values.
     */
    private final static int[] ATTRS = new int[]{android.R.attr.divider,
            android.R.attr.showDividers, android.R.attr.dividerPadding};
    /**
     * Bit flags that are tested against showDividers with a bitwise AND, so one style value can
     * combine several of them.
     */
    private static final int SHOW_NONE = 0x0;
    private static final int SHOW_BEGINNING = 0x1;
    private static final int SHOW_MIDDLE = 0x2;
    /**
     * Cached intrinsic size of divider; both stay 0 when there is no drawable, so measurement
     * reserves no space.
     */
    private Drawable divider;
    private int dividerHeight;
    private int dividerWidth;
    /**
     * Bit mask of SHOW_* flags, read from the style's showDividers attribute.
     */
    private int showDividers;
    /**
     * Inset in pixels applied at both ends of each divider, along its length.
     */
    private int dividerPadding;


    /**
     * The int is passed as the default style attribute, so every value comes from the theme's
     * style for that attribute. Entries missing from the style give a null drawable, 0 padding and
     * a show mode of 0.
     */
    public DividerLinearLayout(Context context, int divider) {
        super(context);
        TypedArray array = context.obtainStyledAttributes(null, ATTRS, divider, 0);
        setDividerDrawable(array.getDrawable(0));
        dividerPadding = array.getDimensionPixelSize(2, 0);
        showDividers = array.getInteger(1, 0);
        // TypedArray instances are pooled, so this one is recycled once its three values have been
        // read.
        array.recycle();
    }

    @Override
    public void setDividerDrawable(Drawable drawable) {
        // Setting the same drawable again does nothing, which avoids a needless relayout.
        if (drawable == divider) return;
        this.divider = drawable;
        if (drawable != null) {
            dividerWidth = drawable.getIntrinsicWidth();
            dividerHeight = drawable.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // With no divider the view skips onDraw entirely. A layout is requested because the
        // divider's size feeds the child margins set during measurement.
        setWillNotDraw(drawable == null);
        requestLayout();
    }

    /**
     * Runs for each child during LinearLayout's measure pass and writes the divider thickness into
     * the child's leading margin, so the gap that onDraw paints is reserved before the child is
     * measured. This overwrites whatever margin the child's layout params held on that side.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int index = indexOfChild(child);
        int orientation = getOrientation();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
        if (shouldDrawDividerBefore(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }
        int count = getChildCount();
        if (index == count - 1) {
            if (shouldDrawDividerBefore(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    /**
     * Dividers are painted before super.onDraw, and children are drawn afterwards in dispatchDraw,
     * so children end up on top of the dividers.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawDividersVertical(canvas);
            } else {
                drawDividersHorizontal(canvas);
            }
        }
        super.onDraw(canvas);

    }

    /**
     * Walks the children in order, skips GONE ones, and draws a horizontal bar above each child
     * that shouldDrawDividerBefore accepts.
     */
    private void drawDividersVertical(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDividerBefore(i)) {
                    final LayoutParams lp =
                            (LayoutParams) child.getLayoutParams();
                    // The divider sits in the gap reserved by the top margin: with dividerHeight 2
                    // and a child top of 50, it spans y 48 to 50.
                    final int top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        if (shouldDrawDividerBefore(count)) {
            final View child = getChildAt(count - 1);
            final int bottom;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    /**
     * Mirrors drawDividersVertical for horizontal orientation: each accepted child gets a vertical
     * bar at its left edge minus the left margin reserved for the divider.
     */
    private void drawDividersHorizontal(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDividerBefore(i)) {
                    final LayoutParams lp =
                            (LayoutParams) child.getLayoutParams();
                    final int left = (child.getLeft() - lp.leftMargin);
                    drawVerticalDivider(canvas, left);
                }
            }
        }

        if (shouldDrawDividerBefore(count)) {
            final View child = getChildAt(count - 1);
            final int right;
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                right = child.getRight();
            }
            drawVerticalDivider(canvas, right);
        }
    }

    /**
     * The bar spans the width between the horizontal paddings, inset by dividerPadding at each
     * end, and is dividerHeight tall from top. For example, width 300, paddings of 10 and a
     * dividerPadding of 5 give x 15 to 285.
     */
    private void drawHorizontalDivider(Canvas canvas, int top) {
        divider.setBounds(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding,
                top + dividerHeight);
        divider.draw(canvas);
    }

    /**
     * Draws a vertical divider
     *
     * @param canvas the {@link Canvas} to draw the divider on
     * @param left   the left x-coordinate of the divider to draw
     */
    private void drawVerticalDivider(Canvas canvas, int left) {
        // The height runs between the vertical paddings, inset by dividerPadding at both ends,
        // mirroring drawHorizontalDivider.
        divider.setBounds(left, getPaddingTop() + dividerPadding,
                left + dividerWidth,
                getHeight() - getPaddingBottom() - dividerPadding);
        divider.draw(canvas);
    }

    /**
     * Determines whether a divider should be drawn before a child view.
     * Determining factors include the view index based on the currently set
     * {@link #showDividers} and the visibility of previous views.
     *
     * @param index the index of the child view to determine
     * @return true if a divider should be drawn, false otherwise
     */
    private boolean shouldDrawDividerBefore(int index) {
        // Index 0 and index count always yield false. For any index in between, SHOW_MIDDLE must
        // be set and at least one earlier child must not be GONE. Example: with children A (GONE),
        // B and C, index 1 gives false because only A precedes B, while index 2 gives true because
        // B is not GONE.
        if (index == 0 || index == getChildCount()) {
            return false;
        } else if ((showDividers & SHOW_MIDDLE) != 0) {
            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}

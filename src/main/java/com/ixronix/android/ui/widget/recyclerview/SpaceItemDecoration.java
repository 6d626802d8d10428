/*
 * Item decoration that spaces items by space pixels (8 by default), with zero top inset and the
 * full spacing as the bottom inset. In a single-column list, each item gets the full spacing on
 * both sides. In a grid, the first and last columns get the full spacing on their outer edge and
 * half on the inner one, and middle columns get half on both sides. On an IRecyclerView, positions
 * are shifted by the header count, and rows before the first real item get no offsets.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

public class SpaceItemDecoration extends ItemDecoration {

    private static final int DEFAULT_SPACING = 8;

    private int space = DEFAULT_SPACING;

    public SpaceItemDecoration() {
    }

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        int spanCount = 1;
        final int hspacing;
        final int vspacing;
        // Any layout manager that is not a GridLayoutManager is treated as one span.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = (( GridLayoutManager ) parent.getLayoutManager()).getSpanCount();
        }

        int totalSpacing = space;

        // Integer division: space 9 gives 4 pixels for each inner half.
        hspacing = totalSpacing / 2;
        vspacing = space;

        // On an IRecyclerView, getHeadCount needs the adapter to be set first. Header rows end up
        // at negative positions, so column 0 is the first real item.
        int pos =
                ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition()
                        - (parent instanceof IRecyclerView ? (( IRecyclerView ) parent)
                        .getHeadCount() : 0);

        int bottom;
        int left;
        int right;
        int top = 0;
        // Header rows get no spacing at all.
        if (pos < 0) {
            bottom = 0;
            right = 0;
            left = 0;
        } else {
            bottom = vspacing;
            if (spanCount == 1) {
                right = space;
                left = space;
            } else if (spanCount >= 2) {
                // Outer edges get the full spacing, inner edges half of it
                if (pos % spanCount == spanCount - 1) {
                    right = totalSpacing;
                    left = hspacing;
                } else if (pos % spanCount == 0) {
                    left = totalSpacing;
                    right = hspacing;
                } else {
                    right = hspacing;
                    left = hspacing;
                }
            } else {
                left = 0;
                right = 0;
            }
        }

        outRect.set(left, top, right, bottom);
    }
}

/*
 * Item decoration marked deprecated that sets a left inset of space pixels on every item, with
 * zero top, right and bottom; the default space is 8. It casts the layout manager to
 * GridLayoutManager, so it must only be used on a grid.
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

@Deprecated
public class LegacyGridSpaceDecoration extends ItemDecoration {

    private static final int DEFAULT_SPACING = 8;

    private int space = DEFAULT_SPACING;

    public LegacyGridSpaceDecoration() {
    }

    public LegacyGridSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        // Throws ClassCastException if the list's layout manager is not a GridLayoutManager.
        final int spanCount = (( GridLayoutManager ) parent.getLayoutManager()).getSpanCount();

        int pos = ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        outRect.set(space, 0, 0, 0);
    }
}

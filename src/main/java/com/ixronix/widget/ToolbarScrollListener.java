/*
 * Watches a RecyclerView laid out by a LinearLayoutManager and reports scroll state through three
 * overridable hooks. Each scroll updates a running offset and passes it to
 * onScrollPositionChanged. onScrollUp fires once after more than 20 px of downward scrolling while
 * the header counts as visible. onScrollDown fires after more than 20 px of upward scrolling while
 * it is hidden, or as soon as position 0 is first visible.
 */
package com.ixronix.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ToolbarScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Accumulates dy only in the direction that would flip headerVisible, and resets to 0 after
     * each flip.
     */
    private int     scrollDistance = 0;
    private boolean headerVisible  = true;
    private int scrollOffset = 0;
    private static final int scrollThreshold = 20;

    public ToolbarScrollListener() {
        super();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        if (firstItem == 0) {
            View childView = recyclerView.getLayoutManager().getChildAt(0);
            // The offset resets to 0 once the first item's top is fully in view.
            if (childView.getTop() >= 0) {
                scrollOffset = 0;
            }
            else {
                scrollOffset += dy;
            }
        }
        else {
            // the offset keeps growing with the total scrolled distance
            scrollOffset += dy;
        }
        onScrollPositionChanged(firstItem, scrollOffset);

        if (firstItem == 0) {
            if (!headerVisible) {
                onScrollDown();
                headerVisible = true;
            }
        }
        else if (scrollDistance > scrollThreshold && headerVisible) {
            onScrollUp();
            headerVisible = false;
            scrollDistance = 0;
        }
        else if (scrollDistance < -scrollThreshold && !headerVisible) {
            onScrollDown();
            headerVisible = true;
            scrollDistance = 0;
        }

        if ((headerVisible && dy > 0) || (!headerVisible && dy < 0)) {
            scrollDistance += dy;
        }

    }

    protected void onScrollUp() {
    }

    protected void onScrollDown() {
    }

    protected void onScrollPositionChanged(int firstItem, int scrollOffset) {
    }
}

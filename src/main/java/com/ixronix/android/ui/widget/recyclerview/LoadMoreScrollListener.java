/*
 * Watches downward scrolling and asks the subclass to load more once the last item is laid out on
 * screen. The loadingMore flag gates further requests: onLoadMore's result sets it, and reset()
 * clears it when a load has finished.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore once the list is scrolled down to its last item. After a load has started no
 * further call is made until reset().
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private boolean loadingMore;

    /**
     * @return whether a load was started
     */
    public abstract boolean onLoadMore(RecyclerView recyclerView);

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void reset() {
        loadingMore = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward or zero scrolling never triggers a load.
        if (dy <= 0 || loadingMore) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisible = findLastVisibleItemPosition(layoutManager);
        int itemCount = layoutManager.getItemCount();
        // E.g. with 10 items, a last visible position of 9 triggers the request; an empty list
        // never does.
        if (itemCount > 0 && lastVisible >= itemCount - 1) {
            // When onLoadMore reports that no load started, the flag stays false, so the next
            // downward scroll asks again.
            loadingMore = onLoadMore(recyclerView);
        }
    }

    private int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest of them is the last
            // item on screen.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = RecyclerView.NO_POSITION;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }
}

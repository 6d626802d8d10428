/*
 * Callbacks that RefreshLoadMoreManager uses to set up its list, create the layout manager,
 * refresh and load more, and report which gestures are allowed.
 */
package com.ixronix.android.app.list;

import android.support.v7.widget.RecyclerView;

import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;

public interface RecyclerCallback extends IRecyclerView.OnLoadMoreListener {
    void initViews();

    void initLoadMore();

    void initListeners();

    RecyclerView.LayoutManager createLayoutManager();

    void refresh();

    boolean isLoadMoreEnabled();

    boolean isRefreshEnabled();
}

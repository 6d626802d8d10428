/*
 * Connects a SwipeRefreshLayout and an IRecyclerView to a ListAdapter for paged data, and leaves
 * setup, refresh and load-more actions to a RecyclerCallback. showPagedData replaces the adapter
 * data on the first page and appends it on later pages. A posted step then updates a shared
 * FooterState, which FooterHolder draws as the header, the footer, or nothing. Each enable call is
 * combined with the callback's permission, so the callback can always turn a gesture off.
 */
package com.ixronix.android.app.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.CollectionUtils;

import java.util.List;

/**
 * R 必须是 List 的子类
 */
public class RefreshLoadMoreManager<R extends List> implements DataListView<R> {

    public static final int REFRESH_DELAY = 300;
    public ListAdapter adapter;
    IRecyclerView recyclerView;
    RecyclerCallback callback;
    private SwipeRefreshLayout swipeRefresh;
    private FooterHolder footerHolder;
    private FooterState footerState;

    public RefreshLoadMoreManager(SwipeRefreshLayout swipeRefresh, IRecyclerView recyclerView, ListAdapter adapter,
                                  final RecyclerCallback callback) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.swipeRefresh = swipeRefresh;
        this.callback = callback;
        if (this.swipeRefresh != null) {
            setRefreshEnabled(isRefreshEnabled());
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Swiping is disabled during a refresh so it cannot start again; finishRefresh
                    // or showError turns it back on.
                    RefreshLoadMoreManager.this.swipeRefresh.setRefreshing(true);
                    RefreshLoadMoreManager.this.swipeRefresh.setEnabled(false);
                    RefreshLoadMoreManager.this.callback.refresh();
                }
            });
        }
        this.recyclerView.setHorizontalFadingEdgeEnabled(false);
        this.recyclerView.setMotionEventSplittingEnabled(false);

        // A null layout manager leaves the recycler view's existing one in place.
        RecyclerView.LayoutManager manager = callback.createLayoutManager();
        if (manager != null) {
            this.recyclerView.setLayoutManager(manager);
        }

        this.recyclerView.setOnLoadMoreListener(callback);

        // The callback sets up views, load-more and listeners after the load-more listener is set
        // and before the adapter is attached.
        callback.initViews();
        callback.initLoadMore();
        callback.initListeners();

        if (this.adapter != null) {
            this.recyclerView.setAdapter(this.adapter);
        }

        // Passing the callback's own value means load-more follows only the callback's setting at
        // start.
        setLoadMoreEnabled2(isLoadMoreEnabled());
    }

    @Override
    public void showPagedData(final int page, final R datas) {

        // Posted so the footer is updated after the adapter change below, using the whole list
        // rather than this page; for example, page 3 with no new items but 20 already loaded hides
        // the footer.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    updateFooter(page, adapter.getData());
                }
            }
        });

        if (adapter != null) {
            if (page == BaseListFragment2.FIRST_PAGE)
                adapter.setData(datas);
            else
                adapter.addData(datas);
        }
    }

    /**
     * 显示错误信息
     */
    @Override
    public void showError(Throwable error) {
        if (swipeRefresh != null) {
            // Stops the spinner and turns swiping back on if the callback allows it, so the user
            // can retry after an error.
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(isRefreshEnabled());
        }
        if (error != null)
            error.printStackTrace();
        if (recyclerView != null) {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        }
    }

    /**
     * 获取到所有的数据
     */
    @Override
    public List getData() {
        return adapter.getData();
    }

    @Override
    public void setLoadMoreEnabled2(boolean enable) {
        if (recyclerView != null) {
            // true cannot override the callback: if isLoadMoreEnabled() is false, load-more stays
            // off.
            recyclerView.setLoadMoreEnabled(enable && isLoadMoreEnabled());
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(enable && isRefreshEnabled());
        }
    }

    @Override
    public void setLoadMoreStatus2(LoadMoreFooterView.Status status) {
        if (recyclerView != null) {
            recyclerView.setLoadMoreStatus(status);
        }
    }

    public boolean isLoadMoreEnabled() {
        return callback.isLoadMoreEnabled();
    }

    public boolean isRefreshEnabled() {
        return callback.isRefreshEnabled();
    }

    public void updateFooter(int page, List datas) {
        int size = CollectionUtils.size(datas);
        // Does nothing until a header or footer view has been set, since initFooter creates both
        // the state and the holder.
        if (footerHolder != null && footerState != null) {
            if (size == 0) {
                // An empty list after page 1 shows the header at the recycler's full height; an
                // empty list on a later page shows the footer at wrap height.
                if (page == 1) {
                    footerState.setType(FooterState.STATE_HEADER);
                    footerState.setHeight(recyclerView.getHeight());
                } else {
                    footerState.setType(FooterState.STATE_FOOTER);
                    footerState.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
                }
            } else {
                footerState.setType(FooterState.STATE_HIDDEN);
            }

            footerHolder.rebind();
            // The adapter is notified so the footer item is measured again with its new height.
            adapter.notifyDataSetChanged();
        }

    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initFooter() {
        // Runs once; header and footer views share one FooterState and one holder, which becomes
        // the recycler's footer view.
        if (footerState == null) {
            footerState = new FooterState();
            footerHolder = new FooterHolder();
            footerHolder.setData(footerState);
            recyclerView.addFooterView(footerHolder.getView());
        }
    }

    public RefreshLoadMoreManager<R> setHeaderLayout(int layoutId) {
        // Inflated with the application context and no parent, so the layout's root params are
        // ignored; getCurrentView sets new params anyway.
        View view = View.inflate(AppContext.getContext(), layoutId, null);

        return setHeaderView(view);
    }

    public RefreshLoadMoreManager<R> setFooterLayout(int layoutId) {
        View view = View.inflate(AppContext.getContext(), layoutId, null);

        return setFooterView(view);
    }

    public RefreshLoadMoreManager<R> setHeaderView(View view) {
        initFooter();
        footerState.setHeaderView(view);
        // If refresh is allowed and there is a swipe layout, the click also shows the swipe
        // spinner. refresh() is then called directly.
        view.setOnClickListener(v -> onRefreshClick(v));

        return RefreshLoadMoreManager.this;
    }

    void onRefreshClick(View v) {
        if (isRefreshEnabled() && swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setEnabled(false);
        }
        callback.refresh();
    }

    public RefreshLoadMoreManager<R> setFooterView(View view) {
        initFooter();
        footerState.setFooterView(view);
        view.setOnClickListener(v -> onLoadMoreClick(v));

        return RefreshLoadMoreManager.this;
    }

    void onLoadMoreClick(View v) {
        // Starts load-more the same way as the recycler's listener, with null as the argument.
        callback.onLoadMore(null);
    }

    public void finishRefresh() {
        // Used after a refresh to stop the spinner and turn swiping back on when the callback
        // allows it.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(isRefreshEnabled());
        }
    }

    public static class FooterState {
        public static final int STATE_HIDDEN = 0;
        public static final int STATE_HEADER = 1;
        public static final int STATE_FOOTER = 2;
        public static final int STATE_EMPTY = 3;
        /**
         * Used as the shown view's height; updateFooter sets it to the recycler's height for the
         * empty first-page header.
         */
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        View headerView;
        View footerView;
        View emptyView;
        /**
         * Starts in the header state, so a header view set before any data loads is shown at once.
         */
        int type = STATE_HEADER;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setHeaderView(View headerView) {
            this.headerView = headerView;
        }

        public void setFooterView(View footerView) {
            this.footerView = footerView;
        }

        public void setEmptyView(View emptyView) {
            this.emptyView = emptyView;
        }

        public View getCurrentView() {
            View view = null;
            switch (getType()) {
                case STATE_EMPTY:
                    view = emptyView;
                    break;
                case STATE_FOOTER:
                    view = footerView;
                    break;
                case STATE_HIDDEN:
                    // The hidden state returns null without changing any view's layout params.
                    return null;
                case STATE_HEADER:
                    view = headerView;
                    break;
            }
            if (view != null) {
                // Each call gives the chosen view new params: full width and the current height,
                // so a height change takes effect on the next rebind.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getHeight());

                view.setLayoutParams(lp);
            }
            return view;
        }
    }
}

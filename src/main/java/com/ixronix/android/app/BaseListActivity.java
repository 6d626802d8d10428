/*
 * Activity base for paged lists that inflates layout_base_list, finds its IRecyclerView and
 * SwipeRefreshLayout, and hands data, errors and indicator state to a RefreshLoadMoreManager.
 * startRefresh or a pull calls refresh, which calls the presenter's loadData. Reaching the end
 * calls onLoadMore, which calls the presenter's reload. Results return through showPagedData or
 * showError, and dismissProgress stops both indicators. The manager is created in initViews2, so
 * the delegating methods depend on onContextCreated having run.
 */
package com.ixronix.android.app;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronix.android.app.list.DataListView;
import com.ixronix.android.app.list.RecyclerCallback;
import com.ixronix.android.app.list.RefreshLoadMoreManager;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.android.ui.fragment.PagedListView;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.base.R;

import java.util.List;

public abstract class BaseListActivity<P extends BaseListFragment2, DATA extends List>
        extends BaseActivity<P> implements RecyclerCallback, DataListView<DATA>, PagedListView, IRecyclerView.OnLoadMoreListener {
    protected SwipeRefreshLayout swipeRefresh;
    protected IRecyclerView      recyclerView;
    protected ListAdapter        adapter;

    private RefreshLoadMoreManager listController;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_base_list;
    }

    @Override
    public Integer[] getViewIds() {
        return new Integer[]{getLayoutRes()};
    }

    @Override
    public boolean isAsyncInit() {
        return false;
    }

    @Override
    protected void initViews2() {
        super.initViews2();
        // Looked up on the activity after super.initViews2, once the content view is in place.
        recyclerView = (IRecyclerView) findViewById(R.id.irv);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ptr);
        adapter = createAdapter();
        // The adapter is created first because the manager is built around it; subclasses swap it
        // by overriding createAdapter.
        listController = new RefreshLoadMoreManager<>(swipeRefresh, recyclerView, adapter, this);
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onContextCreated(savedInstanceState, contextResult);
        // onListReady runs after binding, view lookup and toolbar setup, so subclasses can use
        // every list field there.
        onListReady();
    }

    protected ListAdapter createAdapter() {
        return new ListAdapter(this);
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        // Runs after super so the toolbar field already holds the manager's toolbar when one was
        // created.
        PagedListView.ToolbarBinder.bind(toolbar, this);
    }

    protected void onListReady() {
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        // Uses the manager created in initViews2, then also stops the recycler view's own
        // load-more indicator.
        listController.finishRefresh();
        if (recyclerView != null) {
            recyclerView.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager notifies the adapter after the framework teardown.
        listController.notifyAdapter();
    }

    @Override
    public void scrollListToTop() {
        ViewUtils.scrollToTop(recyclerView);
    }

    @Override
    public void initViews() {

    }

    public void onRetry() {

    }

    @Override
    public void initListeners() {
        recyclerView.setLoadMoreFooterView(new LoadMoreFooterView(getActivity()));
    }

    /**
     * 1 lays the items out as a list; any other mode as a grid of getSpanCount() columns.
     */
    protected int getListMode() {
        return 1;
    }

    protected int getSpanCount() {
        return 1;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Any mode other than 1 gives a grid; for example, mode 2 with a span count of 3 lays the
        // items out in three columns.
        if (getListMode() != 1) {
            return new GridLayoutManager(getActivity(), getSpanCount());
        }
        return new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT
                        , RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
    }

    public void startRefresh() {
        // The swipe spinner is shown only when refresh is enabled, but refresh still runs either
        // way.
        if (swipeRefresh != null && isRefreshEnabled()) {
            swipeRefresh.setRefreshing(true);
        }
        refresh();
    }

    @Override
    public void refresh() {
        if (getPresenter() != null) {
            if (recyclerView != null) {
                recyclerView.setRefreshing(true);
            }
            getPresenter().loadData();
        } else {
            // Without a presenter nothing is loaded, and dismissProgress clears any spinner
            // already showing.
            dismissProgress();
        }
    }


    @Override
    public void onLoadMore(View loadMoreView) {
        if (getPresenter() != null) {
            // Load more asks the presenter to reload; the presenter decides which page that
            // fetches.
            getPresenter().reload();
        }
    }

    @Override
    public abstract void initLoadMore();

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void showError(Throwable error) {
        listController.showError(error);
    }

    @Override
    public void showPagedData(int page, DATA data) {
        listController.showPagedData(page, data);
    }

    @Override
    public List getData() {
        return listController.getData();
    }

    @Override
    public void setLoadMoreEnabled2(boolean enable) {
        listController.setLoadMoreEnabled2(enable);
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        listController.setRefreshEnabled(enable);
    }


    public final void showData(DATA data) {
        // A plain data set is shown as page 1.
        showPagedData(1, data);
    }


    @Override
    public void setLoadMoreStatus2(LoadMoreFooterView.Status status) {
        listController.setLoadMoreStatus2(status);
    }
}

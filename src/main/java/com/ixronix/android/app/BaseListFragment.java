/*
 * Fragment base for paged lists on layout_base_list that delegates data, errors and
 * refresh/load-more state to a RefreshLoadMoreManager. The list views and manager are created in
 * onViewReady, which BaseFragment runs at most once when the root view exists. Then onListReady is
 * called from onContextCreated. startRefresh or a pull reaches the presenter's loadData, and
 * load-more reaches its reload. Results come back through showPagedData or showError, and
 * dismissProgress stops both indicators.
 */
package com.ixronix.android.app;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

public abstract class BaseListFragment<P extends BaseListFragment2, DATA extends List>
        extends BaseFragment<P> implements RecyclerCallback, DataListView<DATA>, PagedListView, IRecyclerView.OnLoadMoreListener {

    protected SwipeRefreshLayout swipeRefresh;
    protected IRecyclerView      recyclerView;
    protected ListAdapter        adapter;

    protected RefreshLoadMoreManager listController;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_base_list;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // rootView may be a createContainer wrapper; findViewById still reaches the list inside
        // it.
        recyclerView = (IRecyclerView) rootView.findViewById(R.id.irv);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr);
        adapter = createAdapter();
        listController = new RefreshLoadMoreManager<>(swipeRefresh, recyclerView, adapter, this);
        if (swipeRefresh != null) {
            // The refresh layout is tagged with the fragment's fully qualified class name.
            swipeRefresh.setTag(getClass().getName());
        }
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onContextCreated(savedInstanceState, result);
        // super runs onViewReady on the first call, so the list fields are set before onListReady.
        onListReady();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Runs after super so the toolbar field already holds the manager's toolbar when one was
        // created.
        PagedListView.ToolbarBinder.bind(toolbar, this);
    }

    protected ListAdapter createAdapter() {
        return new ListAdapter(this);
    }

    protected void onListReady() {

    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        // Uses the manager created in onViewReady, then also stops the recycler view's own
        // load-more indicator.
        listController.finishRefresh();
        if (recyclerView != null) {
            recyclerView.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is null when onViewReady never ran, for example when no root view was ever
        // set.
        if (listController != null) {
            listController.notifyAdapter();
        }
    }

    @Override
    public void scrollListToTop() {
        ViewUtils.scrollToTop(recyclerView);
    }


    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        // Every list gets the shared load-more footer.
        recyclerView.setLoadMoreFooterView(new LoadMoreFooterView(getActivity()));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public void startRefresh() {
        if (swipeRefresh != null && isRefreshEnabled()) {
            swipeRefresh.setRefreshing(true);
        }
        refresh();
    }

    @Override
    public void refresh() {
        // Without a presenter nothing is loaded; the spinner set by startRefresh or a pull is
        // cleared and pull-to-refresh is enabled again.
        if (getPresenter() != null) {
            if (recyclerView != null) {
                recyclerView.setRefreshing(true);
            }
            getPresenter().loadData();
        } else if (listController != null) {
            listController.finishRefresh();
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
    public void showPagedData(int pageIndex, DATA data) {
        listController.showPagedData(pageIndex, data);
    }

    public final void showData(DATA data) {
        // A plain data set is shown as page 1.
        showPagedData(1, data);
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


    public void reloadAdapter() {
        // Rebinds every visible item without changing the data held by the manager.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreStatus2(LoadMoreFooterView.Status status) {
        listController.setLoadMoreStatus2(status);
    }
}

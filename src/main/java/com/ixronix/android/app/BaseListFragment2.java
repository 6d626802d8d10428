/*
 * Loads list data one page at a time for a bound view and forwards the results to a DataListView.
 * loadData resets the RequestStore to the first page, and reload moves it to the next page; both
 * then call subscribeData. subscribeData waits for a non-null view from getObservable, builds the
 * request with createObservable, and sends the result to the success or error path. Each handler
 * keeps the store's tag and page from the moment it was built, so a late result is stored under
 * the request it belongs to. The loading flag stops requests from overlapping, and view calls are
 * ignored once no DataListView is bound.
 */
package com.ixronix.android.app;

import android.os.Bundle;

import com.ixronix.android.app.list.DataListView;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.android.rx.RequestStore;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action2;

/**
 * 用于分页加载数据
 */
public abstract class BaseListFragment2<V extends ActivityHost, R>
        extends RequestPresenter implements DataListView<List> {
    public static final int PAGE_SIZE = 10;
    /**
     * The page number the store starts from; RefreshLoadMoreManager replaces the adapter data,
     * instead of appending to it, when it is shown this page.
     */
    public static final int FIRST_PAGE = 1;

    /**
     * 是否正在加载数据
     */
    protected boolean loading;
    /**
     * Set in onStart, and used only by onLoadError to log how long the failed request took.
     */
    protected long loadStartTime;
    /**
     * 数据管理，用来分页请求数据
     */
    protected RequestStore<R> dataManager;
    /**
     * 数据列表
     */
    protected DataListView listView;
    /**
     * onStop clears the loading flag only when its argument equals this value.
     */
    protected int page = FIRST_PAGE;
    /**
     * Read by reload: after a failure that left the list empty, reload starts again from the first
     * page instead of going on to the next one.
     */
    private boolean loadFailed = false;
    protected BoundAction successAction = null;
    protected BoundAction errorAction = null;

    @Override
    protected void bindView(Object view) {
        // Goes through setListView, so a view that implements DataListView is kept as the display
        // target before the superclass binds it.
        setListView((V) view);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        DebugLog.logError(logTag, "isLoading.......... " + this.loading);
    }

    private static final String KEY_MANAGER = "KEY_RR_MANAGER";

    @Override
    protected void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // A missing bundle, or a saved value that is not a RequestStore, both lead to a fresh
        // store, so dataManager is never null after a restore.
        if (bundle != null) {
            Serializable manager = bundle.getSerializable(KEY_MANAGER);
            if (manager instanceof RequestStore) {
                dataManager = (RequestStore) manager;
            } else {
                dataManager = new RequestStore<>();
            }

        } else {
            dataManager = new RequestStore<>();
        }
    }

    @Override
    protected void saveState(Bundle bundle) {
        super.saveState(bundle);
        // canSaveState returns false by default, so unless a subclass overrides it the store is
        // not saved and restoreState builds a new one.
        if (canSaveState()) {
            bundle.putSerializable(KEY_MANAGER, dataManager);
        }
    }

    /**
     * 是否需要保存加载状态
     *
     * @return true 保存; false 不保存
     */
    protected boolean canSaveState() {
        return false;
    }

    /**
     * 准备数据加载，若请求不为空，则标记正在加载并执行 {@link #finishView()}
     */
    private Observable<R> prepareObservable() {
        // The check below compares by reference with Observable.empty(), so returning that
        // instance skips the loading flag and finishView().
        Observable<R> o = createObservable();
        if (o != Observable.empty()) {
            setLoading(true);
            finishView();
        }
        return o;
    }

    /**
     * 数据加载失败
     */
    protected void onLoadError(V view, Throwable throwable, Object tag) {
        // Clears the loading flag and marks the failure before the error is shown, so reload can
        // decide whether to restart from the first page.
        setLoading(false);
        loadFailed = true;
        view.dismissProgress();
        showError(throwable);
        // Passes the failed request's tag back to the store.
        dataManager.resetPageToLimit(tag);
        DebugLog.logWarn(getClass().getSimpleName() + " load data time "
                + (System.currentTimeMillis() - loadStartTime) + "\n"
                + throwable);
    }

    /**
     * 数据加载成功
     */
    protected void onLoadSuccess(V view, List data, Object tag, int page) {

        // loading is not cleared here; the success handler in subscribeData clears it after this
        // method returns.
        view.dismissProgress();
        loadFailed = false;
        // Only data for the store's current tag is shown; a result from a request whose tag has
        // since changed is stored but not displayed.
        if (dataManager.getCurrentTag().equals(tag)) {
            showPagedData(page, data);
            onDataLoaded(data);
        }
    }

    /**
     * 类型转换，转成ArrayList
     */
    protected ArrayList toArrayList(R result) {
        // Any result that is not an ArrayList becomes null, and that null is what gets stored and
        // passed to onLoadSuccess.
        return result instanceof ArrayList ? (ArrayList) result : null;
    }

    /**
     * 从第一页加载数据
     */
    public void loadData() {
        // When offline, and hasCache allows it (true by default), no request is made; the first
        // non-null view only has its progress dismissed.
        if (!NetworkUtil.isNetworkConnected(AppContext.getContext())
                && hasCache()) {
            getObservable().filter(v -> v != null).take(1)
                    .subscribe(v -> ((ActivityHost) v).dismissProgress());
            return;
        }
        // A call made while a request is running is ignored, so the running request is not reset.
        if (!loading) {
            dataManager.reset();
            subscribeData();
        }
    }

    protected boolean hasCache() {
        return true;
    }

    @Override
    public void onStop(int what) {
        DebugLog.logError(logTag, "stop " + what);
        // Only a stop signal for the tracked page clears the loading flag; signals with other
        // values leave it set.
        if (what == this.page) {
            setLoading(false);
        }
        super.onStop(what);
    }

    protected void subscribeData() {
        ApiSubscriber<R> subscriber = new ApiSubscriber<R>() {
            // The tag and page are read when subscribeData builds this subscriber, so after
            // loadData's reset or reload's nextPage has already run.
            BoundAction<V, R> successHandler =
                    new BoundAction<V, R>(dataManager.getCurrentTag(),
                            dataManager.getPage()) {
                        @Override
                        public void call(V v, R result) {
                            ArrayList data = toArrayList(result);
                            // The page is stored even when no view is bound, so the data is kept
                            // for a view that binds later.
                            dataManager.putPage(tag, index, data);
                            if (v != null) {
                                onLoadSuccess(v, data, tag, index);
                            }
                            // The loading flag is cleared after onLoadSuccess and onDataLoaded,
                            // whether or not a view was bound.
                            setLoading(false);
                        }
                    };
            BoundAction<V, Throwable> errorHandler =
                    new BoundAction<V, Throwable>(dataManager.getCurrentTag(),
                            dataManager.getPage()) {
                        @Override
                        public void call(V v, Throwable result) {

                            // With a view, onLoadError clears the flag and shows the error;
                            // without one, only the flag is cleared.
                            if (v != null) {
                                onLoadError(v, result, tag);
                            } else {
                                setLoading(false);
                            }
                        }
                    };

            @Override
            public void onSuccess(R result) {
                V v = (V) getView();
                successHandler.call(v, result);
            }

            @Override
            public void onApiError(ApiException result) {
                errorHandler.call(((V) getView()), result);
            }
        };

        // Each non-null view the observable emits starts a request through obtainObservable, so
        // prepareObservable sets loading before the request runs.
        getObservable().filter(v -> v != null)
                .flatMap(v -> obtainObservable((V) v))
                .subscribe(subscriber);
    }

    public abstract Observable<R> createObservable();

    Observable<R> obtainObservable(V v) {
        return prepareObservable();
    }

    /**
     * 加载下一页数据，上次加载失败且没有数据时从第一页重新加载
     */
    public void reload() {
        // Offline, reload neither requests nor changes the page; it only dismisses the progress
        // shown for the first non-null view.
        if (!NetworkUtil.isNetworkConnected(AppContext.getContext())) {
            getObservable().filter(v -> v != null).take(1)
                    .subscribe(v -> ((ActivityHost) v).dismissProgress());
            return;
        }
        if (loading) {
            // A request is already running, so this call only hides the progress indicator after
            // 200 ms.
            ActivityUtil.postDelayed(() -> hideLoading(), 200L);
            return;
        }
        // The store is synced first, so the reset or page step below starts from its synced state.
        dataManager.syncPageLimit();
        // Example: the first page failed and the adapter holds no items, so the store resets to
        // page one; after a success, or a failure with items shown, it moves to the next page.
        if (loadFailed && CollectionUtils.isEmpty(getData())) {
            dataManager.reset();
        } else {
            dataManager.nextPage();
        }
        subscribeData();
    }

    void hideLoading() {
        if (getView() != null) {
            ((ActivityHost) getView()).dismissProgress();
        }
    }

    public RequestStore<R> getManager() {
        return dataManager;
    }

    @Override
    public void onStart(int what) {
        loadStartTime = System.currentTimeMillis();
        super.onStart(what);
    }

    /**
     * 成功返回数据后调用
     */
    protected void onDataLoaded(List result) {
        // A page with no items ends paging: load-more is turned off and the footer shows THE_END.
        // A non-empty page turns it back on.
        if (CollectionUtils.isEmpty(result)) {
            setLoadMoreEnabled2(false);
            if (listView != null) {
                listView.setLoadMoreStatus2(LoadMoreFooterView.Status.THE_END);
            }
        } else {
            setLoadMoreEnabled2(true);
        }

    }

    protected void setListView(V view) {
        // A view that does not implement DataListView leaves listView unchanged, but it is still
        // bound through super.bindView.
        if (view instanceof DataListView) {
            listView = (DataListView) view;
        }
        super.bindView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the superclass teardown, so every forwarding method below does nothing
        // once the fragment is destroyed.
        listView = null;
    }

    @Override
    public void showError(Throwable t) {
        if (listView != null) {
            listView.showError(t);
        }

    }

    @Override
    public void showPagedData(int page, List results) {

        if (this.listView != null) {
            this.listView.showPagedData(page, results);
        }
    }

    @Override
    public List getData() {
        // Null when no list view is bound, which reload treats as an empty list.
        return listView != null ? listView.getData() : null;
    }

    @Override
    public void setLoadMoreEnabled2(boolean enable) {
        if (listView != null) {
            listView.setLoadMoreEnabled2(enable);

        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        if (listView != null) {
            listView.setRefreshEnabled(enable);
        }
    }

    @Override
    public void setLoadMoreStatus2(LoadMoreFooterView.Status status) {
        if (listView != null) {
            listView.setLoadMoreStatus2(status);
        }
    }

    /**
     * 绑定请求标记和页码的回调
     */
    public static abstract class BoundAction<T1, T2> implements Action2<T1, T2> {
        /**
         * Set once in the constructor and read by the subclass's call method; they identify the
         * request the callback was built for.
         */
        Object tag;
        int index;

        public BoundAction(Object tag, int index) {
            this.tag = tag;
            this.index = index;
        }
    }
}

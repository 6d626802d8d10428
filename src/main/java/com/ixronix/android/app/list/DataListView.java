package com.ixronix.android.app.list;

import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;

import java.util.List;

/**
 * Target of paged results. As RefreshLoadMoreManager implements it, FIRST_PAGE replaces what is
 * shown and later pages append.
 */
public interface DataListView<R> {
    /**
     * 将新页的数据显示到UI上
     * @param page 页数
     * @param data 新的数据
     */
    void showPagedData(int page, R data);

    /**
     * 加载失败，显示错误信息
     * @param e 错误信息
     */
    void showError(Throwable e);

    /**
     * 获取已加载的数据，未加载则返回null
     */
    List getData();

    /**
     * 设置是否可以显示LoadMore
     */
    void setLoadMoreEnabled2(boolean show);

    /**
     * 设置是否可以刷新
     */
    void setRefreshEnabled(boolean enable);

    /**
     * 更改LoadMoreView的状态
     */
    void setLoadMoreStatus2(LoadMoreFooterView.Status status);
}

/*
 * Shows a list of CollectionInfo rows, each drawn by a CollectionHolder, and loads it once through
 * refresh with pull-to-refresh turned off. After any page arrives the footer is set to its end
 * state, so the whole list is treated as one page. Tapping a row stores that row's key in the
 * static AugurListPresenter.selectedKey and then redraws every row. The presenter's loading state
 * drives the swipe indicator through the bound state runnables.
 */
package com.ixronix.astrology.ui.home;

import com.ixronix.android.app.BaseListActivity;
import com.ixronix.android.binding.state.StateBinder;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.setting.CollectionInfo;
import com.ixronix.astrology.ui.setting.CollectionHolder;

import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AugurListPresenter.class)
public class AugurListActivity extends BaseListActivity<AugurListPresenter, List>
        implements StateBinder, ListAdapter.HolderClickListener<CollectionHolder> {

    @Override
    public void initLoadMore() {
        // Registers the holder before refresh starts the load, so the adapter has a holder for
        // CollectionInfo items when the data arrives.
        adapter.register(CollectionInfo.class, CollectionHolder.class);
        refresh();
    }

    @Override
    protected int getListMode() {
        return 1;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        setTitle(R.string.select_augur_title);
    }

    @Override
    public void onHolderClick(CollectionHolder item) {
        // The selection lives in a static field, so it outlives this activity and is shared by
        // every instance of the presenter class.
        AugurListPresenter.selectedKey = item.getKey();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPagedData(int position, List list) {
        super.showPagedData(position, list);
        // Set after every delivered page, so load-more never asks for another page.
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
    }

    // Shows or hides the refresh indicator for the presenter's loading state.
    @Override
    public void bindStates(Map<String, Object> map) {
        map.put("loading", new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
        map.put("!loading", new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}

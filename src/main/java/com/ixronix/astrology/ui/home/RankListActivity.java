/*
 * Income ranking screen. It registers a RankHolder instance as the factory for User rows, starts
 * the first load from onCreate with refresh, and exposes its adapter through
 * AdapterProvider.getAdapter2.
 */
package com.ixronix.astrology.ui.home;

import android.os.Bundle;

import com.ixronix.android.app.BaseListActivity;
import com.ixronix.android.ui.adapter.AdapterProvider;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.account.User;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RankListPresenter.class)
public class RankListActivity extends BaseListActivity<RankListPresenter, List<User>>
        implements AdapterProvider {

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        setTitle(R.string.income_rank);
    }

    @Override
    protected int getListMode() {
        return 1;
    }

    @Override
    public void initLoadMore() {
        // Registers an instance, not a class, and the adapter asks that instance for new holders.
        adapter.register(User.class, new RankHolder());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads once for each creation of the activity, after the base onCreate has run.
        refresh();
    }

    @Override
    public ListAdapter getAdapter2() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

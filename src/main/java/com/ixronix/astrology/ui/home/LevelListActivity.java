/*
 * Shows the levels in the AugurLevels object passed through intentParams.data1, with both refresh
 * and load-more turned off. Rows are drawn by LevelHolder. As the LevelListCallback, this activity
 * answers isSelected by delegating to AugurLevels.isSelect. Nothing is loaded from a presenter,
 * because onListReady hands level_list straight to the adapter.
 */
package com.ixronix.astrology.ui.home;

import android.os.Bundle;

import com.ixronix.android.app.BaseListActivity;
import com.ixronix.android.app.ItemDecorationBuilder;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.AugurLevel;
import com.ixronix.astrology.api.account.AugurLevels;

import java.util.List;

public class LevelListActivity extends BaseListActivity implements LevelListCallback {
    @Override
    protected void onListReady() {
        super.onListReady();
        // intentParams.data1 must be an AugurLevels. Anything else throws ClassCastException here and in
        // isSelected. The list is ready, so the adapter already exists.
        adapter.setData(getLevels().level_list);
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        setTitle(R.string.title_select_augur);
        // Replaces the toolbar's navigation icon with a close icon, after the base toolbar setup
        // has run.
        toolbar.setNavigationIcon(R.drawable.ic_nav_close);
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
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void showPagedData(int position, List data) {
        super.showPagedData(position, data);
    }

    @Override
    public void initLoadMore() {
        adapter.register(AugurLevel.class, LevelHolder.class);
        // 0x33ffffff is ARGB: white at alpha 0x33, about 20% opacity.
        recyclerView.addItemDecoration(ItemDecorationBuilder.create().color(0x33ffffff).build());
    }

    @Override
    public boolean isSelected(AugurLevel level) {
        return getLevels().isSelect(level);
    }

    public AugurLevels getLevels() {
        // Re-reads and re-casts the intent data on every call, and caches nothing.
        return (AugurLevels) intentParams.data1;
    }
}

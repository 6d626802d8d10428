package com.ixronix.astrology.ui.home;

import android.os.Bundle;

import com.ixronix.android.app.BaseListActivity;
import com.ixronix.android.app.ItemDecorationBuilder;
import com.ixronix.android.ui.page.PageConfig;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.AugurLevel;
import com.ixronix.astrology.api.account.AugurLevels;

import java.util.List;

public class LevelListActivity extends BaseListActivity implements LevelListCallback {
    @Override
    public void onCreatePage(Bundle savedInstanceState, PageConfig.Builder transition) {
        super.onCreatePage(savedInstanceState, transition);
        // params.data must be an AugurLevels. Anything else throws ClassCastException here and in
        // isSelected. Items are set after super so the adapter already exists.
        adapter.setItems(getLevels().level_list);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.title_select_augur);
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
    public void setData(int position, Object data) {
        // Non-list data fails the cast with ClassCastException.
        super.setData(position, (List) data);
    }

    @Override
    public void initAdapter() {
        adapter.registerHolderClass(AugurLevel.class, LevelHolder.class);
        // As ARGB, 0x33ffffff is white at alpha 0x33 (51 of 255, about 20%).
        recyclerView.addItemDecoration(ItemDecorationBuilder.create().color(0x33ffffff).build());
    }

    @Override
    public boolean isSelected(AugurLevel level) {
        // Selection state lives in the AugurLevels passed in, not in this screen.
        return getLevels().isSelect(level);
    }

    public AugurLevels getLevels() {
        return (AugurLevels) params.data;
    }
}

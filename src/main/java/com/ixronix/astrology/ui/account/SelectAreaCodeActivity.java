/*
 * Lets the user pick an international dialing code from a list. AreaCodePresenter loads the cached
 * codes, AreaCodeViewHolder draws each AreaCode row, and tapping a row stores it as
 * AreaCodeManager's selection. Because each row compares itself with that selection when it is
 * bound, refreshing the adapter moves the selected icon.
 */
package com.ixronix.astrology.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.BaseListActivity;
import com.ixronix.android.app.DecorationHelper;
import com.ixronix.android.ui.adapter.BaseViewHolder;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.manager.AreaCodeManager;
import com.ixronix.astrology.model.account.AreaCode;

import java.util.List;
import nucleus.factory.RequiresPresenter;

/**
 * 选择国际区号
 */
@RequiresPresenter(AreaCodePresenter.class)
public class SelectAreaCodeActivity extends BaseListActivity<AreaCodePresenter, List>
        implements ListAdapter.HolderClickListener<SelectAreaCodeActivity.AreaCodeViewHolder> {
    /**
     * Registers the AreaCode row type and a divider before startRefresh, so the first load already
     * has a holder for its items.
     */
    @Override
    public void initLoadMore() {
        adapter.register(AreaCode.class, AreaCodeViewHolder.class);
        recyclerView.addItemDecoration(DecorationHelper.build());
        startRefresh();
    }

    @Override
    public void onHolderClick(AreaCodeViewHolder viewHolder) {
        // Stores the choice in AreaCodeManager and rebinds all rows so only the new selection
        // shows its icon; the screen stays open.
        AreaCodeManager.getInstance().setSelected(viewHolder.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        setTitle(R.string.page_title_select_area);
    }

    /**
     * Load-more is off, so the list is only filled by refresh.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    public static class AreaCodeViewHolder extends BaseViewHolder<AreaCode> {
        public AreaCodeViewHolder() {
        }

        public AreaCodeViewHolder(ViewGroup container, int layoutResId) {
            super(container, layoutResId);
            // bindViews must run here, because setData uses the three views it looks up.
            bindViews();
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.item_area_code;
        }

        private TextView  simpleNameText;
        private TextView  nameText;
        private ImageView selectedIcon;

        @Override
        public void setData(final AreaCode data) {
            super.setData(data);
            simpleNameText.setText(this.data.getInter_code());
            nameText.setText(this.data.name + " " + this.data.getShow_area_code());
            // Selection is found with equals against AreaCodeManager's current choice, so an equal
            // AreaCode counts as selected even when it is a different instance.
            final boolean isSelected = this.data.equals(AreaCodeManager.getInstance().getSelected());
            selectedIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }

        private void bindViews() {
            simpleNameText = (TextView) findView(R.id.area_simple_name_tv);
            nameText = (TextView) findView(R.id.area_name_tv);
            selectedIcon = (ImageView) findView(R.id.select_iv);
        }

        @Override
        public int spacing() {
            return ViewUtils.dpToPx(20);
        }

        @Override
        public int value() {
            return ViewUtils.dpToPx(20);
        }
    }
}

/*
 * Row holder for one drawer menu entry. It inflates item_drawer under the given parent and caches
 * the title, arrow, divider and badge views, so HomeDrawer can set text, counts and visibility
 * through fields instead of lookups.
 */
package com.ixronix.astrology.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.astrology.R;
import com.ixronix.widget.badgeview.BadgeTextView;

public class DrawerItemHolder extends BaseViewHolder2<String> {
    public TextView titleView;
    public TextView arrowView;
    public View lineView;
    public BadgeTextView badgeView;

    public DrawerItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_drawer);

        // The lookups rely on the layout the parent constructor has just inflated.
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findView(R.id.tv_title);
        arrowView = (TextView) findView(R.id.tv_arrow);
        lineView = findView(R.id.v_line);
        badgeView = (BadgeTextView) findView(R.id.badge_view);
    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }
}

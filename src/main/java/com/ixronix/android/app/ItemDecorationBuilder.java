package com.ixronix.android.app;

import android.support.v7.widget.RecyclerView;

import com.ixronix.android.util.AppContext;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Builds a divider decoration of one colour, drawn with the divider library DecorationHelper uses.
 */
public class ItemDecorationBuilder {

    private int color;

    public static ItemDecorationBuilder create() {
        return new ItemDecorationBuilder();
    }

    /**
     * ARGB colour of the divider.
     */
    public ItemDecorationBuilder color(int color) {
        this.color = color;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        return new HorizontalDividerItemDecoration.Builder(AppContext.getContext()).color(color).build();
    }
}

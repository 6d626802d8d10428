package com.ixronix.android.app;

import android.support.v7.widget.RecyclerView;

import com.ixronix.android.util.AppContext;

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
        return new com.g.a.c_2.a_2(AppContext.getContext()).a(color).c();
    }
}

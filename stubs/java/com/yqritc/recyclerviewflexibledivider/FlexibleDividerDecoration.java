// Stand-in for the RecyclerView-FlexibleDivider library (com.yqritc.recyclerviewflexibledivider;
// not served here): the divider decoration base (FlexibleDividerDecoration) and its per-position
// colour (ColorProvider) and size (SizeProvider) providers.
package com.yqritc.recyclerviewflexibledivider;

import android.support.v7.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Colour of the divider under the item at position. */
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    /** Height in pixels of the divider under the item at position. */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }
}

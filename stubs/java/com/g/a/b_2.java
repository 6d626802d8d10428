// Stand-in for the RecyclerView-FlexibleDivider library (obfuscated package com.g.a; not served
// here): the divider decoration base (FlexibleDividerDecoration) and its per-position colour (b_3)
// and size (f) providers.
package com.g.a;

import android.support.v7.widget.RecyclerView;

public abstract class b_2 extends RecyclerView.ItemDecoration {

    /** Colour of the divider under the item at position. */
    public interface b_3 {
        int a(int position, RecyclerView parent);
    }

    /** Height in pixels of the divider under the item at position. */
    public interface f {
        int a(int position, RecyclerView parent);
    }
}

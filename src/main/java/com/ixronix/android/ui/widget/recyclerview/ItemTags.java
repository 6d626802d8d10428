package com.ixronix.android.ui.widget.recyclerview;

/**
 * Marker objects set as a list row's view tag.
 */
public final class ItemTags {

    private ItemTags() {
    }

    /**
     * A row tagged with a NoDivider gets no divider (see DecorationHelper).
     */
    public static class NoDivider {
    }
}

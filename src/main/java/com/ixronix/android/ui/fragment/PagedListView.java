package com.ixronix.android.ui.fragment;

import android.view.View;

import com.ixronix.android.ui.widget.Toolbar;

/**
 * A screen showing a list (or page) that can be scrolled back to its top.
 */
public interface PagedListView {

    void scrollListToTop();

    /**
     * Binds a toolbar to its screen: a click on the toolbar scrolls the screen back to the top.
     */
    final class ToolbarBinder {

        private ToolbarBinder() {
        }

        /**
         * A null toolbar (a screen without one) is left alone.
         */
        public static void bind(Toolbar toolbar, final PagedListView view) {
            if (toolbar != null) {
                toolbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.scrollListToTop();
                    }
                });
            }
        }
    }
}

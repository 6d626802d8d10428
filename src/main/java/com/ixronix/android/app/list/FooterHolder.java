/*
 * A list item that shows whichever header, footer or empty view a FooterState currently selects.
 * setData rebinds at once, and rebind moves the selected view into an inner container and makes
 * the item visible. The no-argument constructor uses its own FrameLayout as that container; the
 * two-argument one nests a new FrameLayout inside the given item view.
 */
package com.ixronix.android.app.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.util.AppContext;

/**
 * 列表的footer view
 */
public class FooterHolder extends BaseViewHolder2<RefreshLoadMoreManager.FooterState> {

    ViewGroup container;

    public FooterHolder() {

        super(new FrameLayout(AppContext.getContext()));
        container = (ViewGroup) itemView;

    }

    /**
     * Used by createViewHolder: state views go into a FrameLayout inside the new item view; the
     * given parent is left to the list.
     */
    public FooterHolder(View itemView, ViewGroup container) {
        super(itemView);
        this.container = new FrameLayout(itemView.getContext());
        ((ViewGroup) itemView).addView(this.container);
    }
    @Override
    public void setData(RefreshLoadMoreManager.FooterState data) {
        super.setData(data);
        // Rebinding here means setting the state always updates the views shown.
        rebind();
    }

    @Override
    public void recycle() {
        super.recycle();
        // Empties the container so a state view is not left attached to a recycled holder.
        container.removeAllViews();
    }

    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent) {
        return new FooterHolder
                (new FrameLayout(parent.getContext()), parent);
    }

    @Override
    public void rebind() {

        View view = getData().getCurrentView();
        // Clearing first keeps at most one state view inside, and frees a view that is being
        // re-added.
        container.removeAllViews();
        // In the hidden state the current view is null, so the container stays empty and the
        // parent's visibility is left as it was.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            container.addView(view);
            ((View)container.getParent()).setVisibility(View.VISIBLE);
        }
    }

}

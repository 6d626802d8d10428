/*
 * Wraps an inner RecyclerView adapter so the list shows a fixed header row, the inner items and
 * two fixed footer rows. The inner adapter's change notifications are re-sent through an observer,
 * shifted past the header, and the empty view is refreshed whenever the inner item count may have
 * changed. getItemViewType picks the row kind by position, and onCreateViewHolder turns the three
 * reserved types into holders around the caller's containers. Any other type, and every binding,
 * goes to the inner adapter.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Wraps IRecyclerView's adapter: row 0 is the header container, then the adapter's items, then
 * the footer container and last the load-more footer container. Changes of the wrapped adapter
 * are passed on at the shifted positions, and the empty view (if any) shows while it has no items.
 */
public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The reserved types sit at the bottom of the int range, away from the small values adapters
     * usually use; an inner adapter that returns one of these values would get a container row
     * instead of its own holder.
     */
    protected static final int TYPE_HEADER    = Integer.MIN_VALUE;
    protected static final int TYPE_FOOTER    = Integer.MIN_VALUE + 1;
    protected static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 2;

    private final RecyclerView.Adapter adapter;
    private final LinearLayout         headerContainer;
    private final LinearLayout         footerContainer;
    private final FrameLayout          loadMoreFooterContainer;
    private final View                 emptyView;

    public HeaderAdapter(RecyclerView.Adapter adapter, LinearLayout headerContainer, LinearLayout footerContainer,
                         FrameLayout loadMoreFooterContainer, View emptyView) {
        this.adapter = adapter;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.loadMoreFooterContainer = loadMoreFooterContainer;
        this.emptyView = emptyView;
        // With no inner adapter there is nothing to observe; the list is then just the header and
        // the two footer rows.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    updateEmptyView();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner positions move down by the header row, e.g. an inner change at 0 for 2
                    // items becomes rows 1 and 2 here; the item count is unchanged, so the empty
                    // view is left alone.
                    notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
                    updateEmptyView();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
                    updateEmptyView();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is sent on as a full refresh rather than a shifted range.
                    notifyDataSetChanged();
                }
            });
        }
        // Sets the empty view for the adapter's state at construction, before any change arrives.
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(getInnerCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private int getInnerCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * The header container's row.
     */
    public int getHeaderCount() {
        return 1;
    }

    /**
     * The footer container's and the load-more footer's rows.
     */
    public int getFooterCount() {
        return 2;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getInnerCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With inner = 3, row 0 is the header, rows 1 to 3 are items, row 4 is the footer and row
        // 5 is load-more. With no inner adapter, inner is 0 and rows 0 to 2 are all matched here
        // before the adapter is touched.
        int inner = getInnerCount();
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == inner + 1) {
            return TYPE_FOOTER;
        } else if (position == inner + 2) {
            return TYPE_LOAD_MORE;
        }
        return adapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new ContainerHolder(headerContainer);
            case TYPE_FOOTER:
                return new ContainerHolder(footerContainer);
            case TYPE_LOAD_MORE:
                return new ContainerHolder(loadMoreFooterContainer);
            default:
                return adapter.onCreateViewHolder(parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Container rows carry fixed views and are not bound; only rows 1 to inner map to an inner
        // position.
        int innerPosition = position - getHeaderCount();
        if (innerPosition >= 0 && innerPosition < getInnerCount()) {
            adapter.onBindViewHolder(holder, innerPosition);
        }
    }

    static class ContainerHolder extends RecyclerView.ViewHolder {
        ContainerHolder(View container) {
            // ViewGroup.addView throws for a view that still has a parent, so a container can only
            // be wrapped again once it has been removed from its earlier one.
            super(detach(container));
        }

        /**
         * A container keeps its views, so a holder built again takes it from its old parent.
         */
        private static View detach(View container) {
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            return container;
        }
    }
}

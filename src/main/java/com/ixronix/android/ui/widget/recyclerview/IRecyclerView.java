/*
 * RecyclerView that wraps any adapter set on it in a HeaderAdapter, which also gets a header
 * LinearLayout, a footer LinearLayout, a FrameLayout for the load-more footer and an optional
 * empty view. Load-more is driven by a LoadMoreScrollListener: when it fires and no refresh is
 * running, the footer switches to LOADING, the OnLoadMoreListener is called, and a smooth scroll
 * toward the end is requested. finishLoadMore or setRefreshing(true) then hides the footer. The
 * footer's retry click goes straight to the same listener. Touch handling can be forced to
 * intercept, and an extra OnTouchListener sees every event before normal dispatch.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixronix.lib.res.R;

public class IRecyclerView extends RecyclerView {

    private static final String TAG = "IRecyclerView";

    private LinearLayout footerContainer;
    private LinearLayout headerContainer;
    private FrameLayout loadMoreFooterContainer;

    private boolean interceptingTouch;

    private LoadMoreFooterView loadMoreFooterView;

    private boolean loadMoreEnabled;
    private LoadMoreScrollListener scrollListener;
    private OnLoadMoreListener loadMoreListener;
    private HeaderAdapter headerAdapter;

    private boolean refreshing;
    private OnTouchListener touchListener;
    private View emptyView;


    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        boolean loadMoreEnabled;
        @LayoutRes int loadMoreFooterViewRes;

        // Attributes come from the IRecyclerView styleable, and recycle runs in finally so the
        // TypedArray is released even if a read throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IRecyclerView,
                defStyle, 0);

        try {
            // Load-more defaults to on when the attribute is absent.
            loadMoreEnabled = array.getBoolean(R.styleable.IRecyclerView_loadMoreEnabled, true);
            // -1 marks "no footer layout given", which skips inflation below.
            loadMoreFooterViewRes = array.getResourceId(R.styleable.IRecyclerView_loadMoreFooterLayout, -1);
        } finally {
            array.recycle();
        }

        setLoadMoreEnabled(loadMoreEnabled);

        if (loadMoreFooterViewRes != -1) {
            // The root of the inflated layout must be a LoadMoreFooterView, or this cast throws
            // ClassCastException.
            setLoadMoreFooterView((LoadMoreFooterView) LayoutInflater.from(context).inflate(loadMoreFooterViewRes, null));
        }
    }

    public boolean isInterceptingTouch() {
        return interceptingTouch;
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        interceptingTouch = interceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When interceptingTouch is true, every touch stream is taken by the list before its
        // children see it, so item clicks are blocked.
        return isInterceptingTouch() || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener's return value is ignored, and the event is always passed on to normal
        // dispatch.
        if (touchListener != null) {
            touchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * While refreshing is true, the scroll listener's onLoadMore returns false and does not call
     * the load-more listener. Only finishLoadMore or another call here clears the flag.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * The anonymous listener is created once and reused. Removing it before adding keeps repeated
     * setLoadMoreEnabled(true) calls from registering it twice. Disabling only unregisters it, so
     * enabling again reuses the same instance.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (loadMoreEnabled) {
            if (scrollListener == null) {
                scrollListener = new LoadMoreScrollListener() {
                    @Override
                    public boolean onLoadMore(RecyclerView recyclerView) {
                        // true tells the scroll listener that a load was started; false when a
                        // refresh is running or no load-more listener is set.
                        boolean needLoadMore;
                        if (!refreshing && loadMoreListener != null) {
                            setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                            loadMoreListener.onLoadMore(loadMoreFooterView);
                            // Asks for a smooth scroll toward the last position, so the footer
                            // that was just set to LOADING comes into view.
                            smoothScrollToPosition(Integer.MAX_VALUE);
                            needLoadMore = true;
                        } else {
                            needLoadMore = false;
                        }
                        return needLoadMore;
                    }
                };
            } else {
                removeOnScrollListener(scrollListener);
            }
            addOnScrollListener(scrollListener);
        } else {
            if (scrollListener != null) {
                removeOnScrollListener(scrollListener);
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        if (loadMoreFooterView != null) {
            loadMoreFooterView.setStatus(status);
        }
    }

    public boolean isLoadMoreTriggered() {
        return scrollListener != null && scrollListener.isLoadingMore();
    }

    /**
     * Clears refreshing, resets the scroll listener's own loading state and hides the footer, so
     * the next scroll to the end can trigger a load again.
     */
    public void finishLoadMore() {
        refreshing = false;

        if (scrollListener != null) {
            scrollListener.reset();
        }

        setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
    }

    /**
     * Any current footer view is taken out of the container first. The new view's retry click is
     * routed to notifyLoadMore, and the view is added to the load-more container, which is created
     * if needed.
     */
    public void setLoadMoreFooterView(LoadMoreFooterView loadMoreFooterView) {
        if (this.loadMoreFooterView != null)
            removeLoadMoreFooterView();

        if (this.loadMoreFooterView != loadMoreFooterView) {
            this.loadMoreFooterView = loadMoreFooterView;

            this.loadMoreFooterView.setOnRetryListener(this::notifyLoadMore);

            ensureLoadMoreFooterContainer();
            loadMoreFooterContainer.addView(loadMoreFooterView);
        }
    }

    /**
     * The retry path calls the listener directly: it neither checks refreshing nor sets the
     * LOADING status.
     */
    void notifyLoadMore(LoadMoreFooterView v) {
        if (loadMoreListener != null) {
            this.loadMoreListener.onLoadMore(v);
        }
    }

    public LoadMoreFooterView getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public LinearLayout getHeaderContainer() {
        ensureHeaderContainer();
        return headerContainer;
    }

    public LinearLayout getFooterContainer() {
        ensureFooterContainer();
        return footerContainer;
    }

    public FrameLayout getLoadMoreFooterContainer() {
        ensureLoadMoreFooterContainer();
        return loadMoreFooterContainer;
    }

    /**
     * addView gives the header default layout params if it had none, so the height read below is
     * not null. A MATCH_PARENT header makes the whole header container MATCH_PARENT too. Position
     * 0 is then rebound so the change appears if an adapter is already set.
     */
    public void addHeaderView(View header) {
        ensureHeaderContainer();
        headerContainer.addView(header);
        if (header.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            headerContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(0);
        }
    }

    public void addFooterView(View footer) {
        ensureFooterContainer();
        footerContainer.addView(footer);
        Adapter adapter = getAdapter();
        if (adapter != null) {
            // headerAdapter must exist here: a non-null adapter with a null headerAdapter would
            // throw. Example: 10 items and a footer count of 2 notify position 8.
            adapter.notifyItemChanged(adapter.getItemCount() - headerAdapter.getFooterCount());
        }
    }

    public HeaderAdapter getHeaderAdapter() {
        return headerAdapter;
    }

    @Override
    public Adapter getAdapter() {
        return super.getAdapter();
    }

    /**
     * The containers are created before wrapping, so HeaderAdapter always gets non-null ones.
     * emptyView is passed only now, so setEmptyView must be called before setAdapter to have any
     * effect on the new adapter.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        ensureHeaderContainer();
        ensureFooterContainer();
        ensureLoadMoreFooterContainer();
        headerAdapter = new HeaderAdapter(adapter,
                headerContainer, footerContainer, loadMoreFooterContainer, emptyView);
        super.setAdapter(headerAdapter);
    }

    private void ensureLoadMoreFooterContainer() {
        if (loadMoreFooterContainer == null) {
            loadMoreFooterContainer = new FrameLayout(getContext());
            loadMoreFooterContainer.setLayoutParams(new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void ensureHeaderContainer() {
        if (headerContainer == null) {
            headerContainer = new LinearLayout(getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            headerContainer.setLayoutParams(new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void ensureFooterContainer() {
        if (footerContainer == null) {
            footerContainer = new LinearLayout(getContext());
            footerContainer.setOrientation(LinearLayout.VERTICAL);
            footerContainer.setLayoutParams(new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void removeLoadMoreFooterView() {
        if (loadMoreFooterContainer != null) {
            loadMoreFooterContainer.removeView(loadMoreFooterView);
        }
    }

    /**
     * Needs setAdapter to have run; before that headerAdapter is null and this throws.
     */
    public int getHeadCount() {
        return headerAdapter.getHeaderCount();
    }

    public OnTouchListener getTouchListener() {
        return touchListener;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Covers upward checks (negative direction) and 0. Even when the superclass reports true,
        // the result stays true only if no child is laid out, the first child's top is above the
        // list's top edge (top < 0), or that child is not at adapter position 0. Example: first
        // child at position 0 with top 0 gives false.
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            // At the first row, upward scrolling also requires it to be partly above the top edge
            return original && (getChildAt(0) == null
                    || getChildAt(0).getTop() < 0 || getChildAdapterPosition(getChildAt(0)) > 0);
        }
        return super.canScrollVertically(direction);
    }

    public void setTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface OnLoadMoreListener {
        /**
         * load more
         *
         * @param loadMoreView loadMoreView
         */
        void onLoadMore(View loadMoreView);
    }

}

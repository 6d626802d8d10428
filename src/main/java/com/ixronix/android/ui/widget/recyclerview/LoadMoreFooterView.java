/*
 * Load-more footer that inflates a layout holding a FooterProgress, an end text and an error view,
 * and shows at most one of them according to a Status. setStatus drives every visibility change,
 * and GONE also hides the footer itself. A click on the error view is passed to the
 * OnRetryListener, which IRecyclerView wires to its load-more callback. Subclasses can swap the
 * layout through getLayoutId.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixronix.lib.res.R;

public class LoadMoreFooterView extends FrameLayout {

    private Status status;
    protected FooterProgress loadingView;
    private TextView endText;
    private TextView errorView;
    private OnRetryListener retryListener;

    /**
     * Called from initView during construction, so an override must not depend on fields of the
     * subclass.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.footer_irecyclerview_load_more;
    }

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        // The inflated layout must contain footer_progress as a FooterProgress and footer_end_tv
        // and footer_error_v as TextViews; a missing or mistyped view fails here or on the click
        // listener below.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        loadingView = ( FooterProgress ) findViewById(R.id.footer_progress);
        endText = ( TextView ) findViewById(R.id.footer_end_tv);
        errorView = ( TextView ) findViewById(R.id.footer_error_v);
        errorView.setOnClickListener(this::onErrorViewClick);

        // Every footer starts hidden, with no status null.
        setStatus(Status.GONE);
    }

    void onErrorViewClick(View v) {
        if (retryListener != null) retryListener.onRetry(this);
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * status must not be null: the switch in updateViews throws NullPointerException on a null
     * enum.
     */
    public void setStatus(Status status) {
        this.status = status;
        updateViews();
    }

    /**
     * True when idle (GONE) or after a failure (ERROR); false while LOADING or after THE_END.
     */
    public boolean canLoadMore() {
        return status == Status.GONE || status == Status.ERROR;
    }

    private void updateViews() {
        // Shown first so the three non-GONE states are visible; the GONE case then hides the whole
        // footer.
        setVisibility(VISIBLE);
        switch (status) {
            case GONE :
                setVisibility(GONE);
                loadingView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                endText.setVisibility(GONE);
                break;
            case LOADING :
                // Setting the FooterProgress visible also starts its frame animation, and the
                // other cases stop it.
                loadingView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                endText.setVisibility(GONE);
                break;
            case ERROR :
                loadingView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                endText.setVisibility(GONE);
                break;
            case THE_END :
                loadingView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                endText.setVisibility(VISIBLE);
                break;
        }
    }

    public FooterProgress getLoadingView() {
        return loadingView;
    }

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView loadMoreView);
    }

}

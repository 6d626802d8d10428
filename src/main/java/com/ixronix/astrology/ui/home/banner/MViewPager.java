/*
 * ViewPager whose interception of touches meant for its children can be switched off through
 * setOnInterceptTouchEventFlag. While it is off, children get the gestures, and the pager still
 * handles touches sent straight to it. Exceptions thrown during layout are caught, logged, and
 * followed by invalidate.
 */
package com.ixronix.astrology.ui.home.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MViewPager extends ViewPager {
    private boolean interceptDisabled = false;
    private static final int SCROLL_LIMIT = 50;
    private static final int NO_OFFSET = 0;

    public MViewPager(Context context) {
        super(context);
    }

    /**
     * For pagers built in code: sets the view id right after construction.
     */
    public MViewPager(Context context, int id) {
        super(context);
        setId(id);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled this returns false, so the pager never takes over a gesture from a child.
        return interceptDisabled ? false : super.onInterceptTouchEvent(ev);
    }

    public boolean isInterceptDisabled() {
        return interceptDisabled;
    }

    public void setOnInterceptTouchEventFlag(boolean interceptDisabled) {
        this.interceptDisabled = interceptDisabled;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        super.requestDisallowInterceptTouchEvent(b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        }
        return super.onTouchEvent(ev);
    }

    // Layout failures are logged and followed by a redraw instead of crashing.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
            invalidate();
        }
    }
}

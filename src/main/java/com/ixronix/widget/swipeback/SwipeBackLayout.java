package com.ixronix.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Takes the place of an activity's content: dragging the content from the left edge to the right
 * and letting go past a third of the width (or flinging right) closes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Share of the width the content must be dragged before letting go closes the activity.
     */
    private static final float CLOSE_THRESHOLD = 0.3f;
    private static final int   SCRIM_COLOR     = 0x99000000;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View     contentView;
    private boolean  enableGesture = true;
    private int      contentLeft;
    private float    scrimOpacity;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        float density = getResources().getDisplayMetrics().density;
        dragHelper.setMinVelocity(400 * density);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Moves the activity's content into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int background = a.getResourceId(0, 0);
            a.recycle();
            if (background != 0) {
                decorChild.setBackgroundResource(background);
            }
        }
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || !acceptsTouch(event)) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // ViewDragHelper can lose track of a pointer in multi-touch.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * An activity that is a SwipeBackCallback decides whether a touch may start a swipe.
     */
    private boolean acceptsTouch(MotionEvent event) {
        if (activity instanceof SwipeBackCallback) {
            return ((SwipeBackCallback) activity).onSwipeTouch(event);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == contentView && scrimOpacity > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // Darkens the uncovered strip left of the content, fading as the content leaves.
            int alpha = (int) (((SCRIM_COLOR & 0xff000000) >>> 24) * scrimOpacity);
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24 | (SCRIM_COLOR & 0xffffff));
            canvas.restore();
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void closeActivity() {
        if (activity instanceof SwipeBackHost) {
            ((SwipeBackHost) activity).closeActivity();
        } else if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private boolean edgeTouched;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            edgeTouched = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            return child == contentView && edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == contentView ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrimOpacity = 1 - (float) left / Math.max(getWidth(), 1);
            invalidate();
            if (left >= changedView.getWidth()) {
                closeActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            boolean close = xvel > 0 || (xvel == 0 && releasedChild.getLeft() > width * CLOSE_THRESHOLD);
            dragHelper.settleCapturedViewAt(close ? width : 0, 0);
            invalidate();
        }
    }

    /**
     * The activity a SwipeBackLayout closes.
     */
    public interface SwipeBackHost {
        Activity getHostActivity();

        void closeActivity();
    }

    /**
     * Lets a screen veto a swipe: a touch for which this returns false does not start one.
     */
    public interface SwipeBackCallback {
        boolean onSwipeTouch(MotionEvent event);
    }
}

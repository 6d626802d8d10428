/*
 * Sizes a RelativeLayout in one of three ways before its children are laid out. It can make a
 * square from the available width, use that width times a screen-derived ratio plus a small
 * offset, or take exactly the size the parent offers. onMeasure reads measureMode on every pass,
 * so a mode change takes effect at the next measure, and the setter does not request one. The
 * bottom extra height plus deltaHeight is what getContentHeight subtracts from the laid-out
 * height.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixronix.android.util.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SquareRelativeLayout extends RelativeLayout {
    public static final int MODE_WIDTH = 0;
    public static final int MODE_ASPECT = 1;
    public static final int MODE_HEIGHT = 2;
    @android.support.annotation.IntDef({MODE_WIDTH,MODE_ASPECT,MODE_HEIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeasureModeDef{}
    // 底部额外高度
    private int bottomExtraHeight = ViewUtils.dpToPx(140);
    // MODE_ASPECT 时附加的高度
    private int aspectOffset = ViewUtils.dpToPx(2);
    // 测量模式
    private int measureMode = MODE_WIDTH;
    /**
     * Added on top of bottomExtraHeight by getBottomExtraHeight; it plays no part in measuring.
     */
    private int deltaHeight;
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setDeltaHeight(int deltaHeight) {
        this.deltaHeight = deltaHeight;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        // getDefaultSize yields the spec size for EXACTLY and AT_MOST but 0 for UNSPECIFIED, so
        // under an unbounded parent the width used below can be 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        switch (measureMode) {
            case MODE_ASPECT:
                // For example, screen height 1920, lastWidth 840 and screen width 1080 give a
                // ratio of 1.0, so a 1080 px wide layout gets a height of 1080 plus aspectOffset.
                float adjust = (float) (ViewUtils.getScreenHeight() - ViewUtils
                        .lastWidth) / ViewUtils.getScreenWidth();
                float aspectRatio = adjust;
                int childWidthSize = getMeasuredWidth();
                width = childWidthSize;
                height = (int) (aspectRatio * childWidthSize) + aspectOffset;
                break;
            case MODE_HEIGHT:
                width = getMeasuredWidth();
                height = getMeasuredHeight();
                break;
            case MODE_WIDTH:
                // 高度和宽度一样
                height = getMeasuredWidth();
                width = height;
                break;
            default:
                break;
        }
        // The chosen size is passed down as EXACTLY specs, so the RelativeLayout measures its
        // children inside that box and records it as the final size; an unknown mode leaves both
        // at 0.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setMeasureMode(@MeasureModeDef int measureMode) {
        this.measureMode = measureMode;
    }

    public int getBottomExtraHeight() {
        return this.bottomExtraHeight + deltaHeight;
    }

    @MeasureModeDef public int getMeasureMode() {
        return measureMode;
    }

    public void setBottomExtraHeight(int bottomExtraHeight) {
        this.bottomExtraHeight = bottomExtraHeight;
    }

    /**
     * Uses the last laid-out height, so it returns 0 minus the bottom extra before the first
     * layout.
     */
    public int getContentHeight() {
        return getHeight() - getBottomExtraHeight();
    }
}

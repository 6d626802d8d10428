/*
 * Edit text whose background is a FrameDrawer built around the view. The drawer is styled by a
 * start color, an end color and a line width, which default to the field values and can be
 * overridden by styled attributes. Every constructor routes through initAttributes, and detaching
 * passes null to the drawer's setView.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.ixronix.android.util.ViewUtils;
import com.ixronix.base.res.R;

public class RoundFrameEditView extends AppCompatEditText {
    FrameDrawer frame;
    private int startColor = 0xffa3ff5f;
    private int endColor = 0xff00e0ff;
    /**
     * Field initializers run before initAttributes, so these values serve as the fallbacks for the
     * attribute reads.
     */
    private int frameLineWidth = ViewUtils.dpToPx(1.2F);

    public RoundFrameEditView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public RoundFrameEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public RoundFrameEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        frame = new FrameDrawer(this);
        // Without an attribute set, the drawer is never given these colors or the width and keeps
        // whatever FrameDrawer starts with. The background is set either way.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameEditView);
            startColor = typedArray.getColor(R.styleable.RoundFrameEditView_startColor, startColor);
            endColor = typedArray.getColor(R.styleable.RoundFrameEditView_endColor, endColor);
            frameLineWidth = typedArray.getDimensionPixelSize(R.styleable.RoundFrameEditView_frameLineWidth, frameLineWidth);
            typedArray.recycle();

            frame.setStartColor(startColor);
            frame.setEndColor(endColor);
            frame.setLineWidth(frameLineWidth);
        }
        ViewUtils.setBackgroundCompat(this, frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        frame.setView(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

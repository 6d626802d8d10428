package com.ixronix.android.ui.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.ixronix.android.util.ViewUtils;

/**
 * Background that draws a round-ended outline ("frame") whose colour runs from startColor on the
 * left to endColor on the right, over whatever fill the GradientDrawable itself has.
 */
public class FrameDrawer extends GradientDrawable {

    private View  view;
    private int   startColor = 0xffa3ff5f;
    private int   endColor   = 0xff00e0ff;
    private int   lineWidth  = ViewUtils.dpToPx(1.2F);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect  = new RectF();

    /**
     * @param view the view this is the background of; it is redrawn when a colour or width changes
     */
    public FrameDrawer(View view) {
        this.view = view;
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        changed();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        changed();
    }

    /**
     * @param lineWidth in px
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        changed();
    }

    /**
     * null lets go of the view (when it leaves its window).
     */
    public void setView(View view) {
        this.view = view;
    }

    private void changed() {
        invalidateSelf();
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The stroke is centred on the path, so the path is inset by half the line width to keep
        // the whole line inside the bounds.
        float half = lineWidth / 2f;
        rect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        float radius = rect.height() / 2f;
        paint.setStrokeWidth(lineWidth);
        paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}

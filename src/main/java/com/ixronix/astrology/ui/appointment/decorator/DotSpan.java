package com.ixronix.astrology.ui.appointment.decorator;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.LineBackgroundSpan;

import com.ixronix.android.util.ViewUtils;

/**
 * Line background span that draws one filled dot centred horizontally under a line of text, such
 * as a calendar day label.
 */
public class DotSpan implements LineBackgroundSpan {

    public static final float DEFAULT_RADIUS = 3;
    private final float radius;
    private final int color;

    /**
     * Default radius used
     */
    public DotSpan() {
        radius = DEFAULT_RADIUS;
        color = 0;
    }

    /**
     * Specify radius. Color will be 0.
     *
     * @param radius dot radius
     */
    public DotSpan(float radius) {
        this.radius = radius;
        this.color = 0;
    }

    /**
     * Specify a color. Radius will be {@link #DEFAULT_RADIUS}
     *
     * @param color color
     */
    public DotSpan(int color) {
        this.radius = DEFAULT_RADIUS;
        this.color = color;
    }

    /**
     * Specify the dot radius and a color
     *
     * @param radius dot radius
     * @param color  color
     */
    public DotSpan(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(
            Canvas c, Paint p,
            int left, int right,
            int top, int baseline, int bottom,
            CharSequence charSequence,
            int start, int end, int lineNum
    ) {
        // The Paint is shared with text drawing, so its colour is restored and the shader cleared
        // afterwards; a leftover shader would tint whatever is drawn next.
        int oldColor = p.getColor();
        // Diagonal gradient over a 12 dp square; MIRROR reflects it beyond that square, so the dot
        // is filled wherever it lands.
        Shader shader = new LinearGradient(
                0, ViewUtils.dpToPx(12), ViewUtils.dpToPx(12),0,
                                           0xff1ae5e5,
                                           0xff84f97d,
                                           Shader.TileMode.MIRROR);
        p.setShader(shader);

        // Integer centre, e.g. left 0 and right 41 give x = 20; y is bottom + radius - 6, so
        // radius 5 puts the centre 1 px above the line bottom.
        c.drawCircle((left + right) / 2, bottom + radius - 6, radius, p);
        p.setColor(oldColor);
        p.setShader(null);
    }
}

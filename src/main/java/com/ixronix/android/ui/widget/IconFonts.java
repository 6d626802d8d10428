package com.ixronix.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.ixronix.android.util.AppContext;
import com.ixronix.common.Fonts;

/**
 * The icon font (assets/fonts/iconfont.ttf), whose glyphs are the icons of IconFontTextView and
 * IconFontImageView.
 */
public final class IconFonts {

    public static final String FONT_FILE = "iconfont.ttf";

    private static Typeface typeface;

    private IconFonts() {
    }

    /**
     * Loaded on first use.
     */
    public static Typeface getTypeface() {
        if (typeface == null) {
            typeface = Fonts.loadTypeface(AppContext.getContext(), FONT_FILE);
        }
        return typeface;
    }

    /**
     * Draws the icon text with the icon font onto a bitmap just large enough for it. The paint's
     * size and colour are used as they are. Null or empty text gives null (no icon).
     */
    public static Bitmap createIconBitmap(String iconText, TextPaint paint) {
        if (iconText == null || iconText.length() == 0) {
            return null;
        }
        paint.setTypeface(getTypeface());
        paint.setAntiAlias(true);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(iconText));
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(iconText, 0, -metrics.ascent, paint);
        return bitmap;
    }
}

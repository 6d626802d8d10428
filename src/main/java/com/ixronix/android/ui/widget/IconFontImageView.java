/*
 * Shows an icon-font glyph as a bitmap. iconText, iconSize and iconColor come from styled
 * attributes or setters, and every change funnels through updateIcon. updateIcon renders the text
 * with a reused TextPaint via IconFonts.createIconBitmap, passes the result through the optional
 * BitmapProcessor and hands it to setImageBitmap.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixronix.base.res.R;

public class IconFontImageView extends ImageView {

    private String iconText;
    private int    iconColor;
    private int    iconSize;
    private TextPaint textPaint;
    private Bitmap bitmap;
    private BitmapProcessor compressor;

    /**
     * Applied to each freshly rendered icon before display; its return value replaces the bitmap.
     */
    public interface BitmapProcessor {
        Bitmap process(Bitmap bitmap);
    }

    public IconFontImageView(Context context) {
        this(context, null);
    }

    public IconFontImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconFontImageView);
            iconText = typedArray.getString(R.styleable.IconFontImageView_iconText);
            // When attributes are given, the fallback 15 is in raw pixels. Without attributes it
            // is 15 scaled by density, for example 45 px at density 3.
            iconSize = typedArray.getDimensionPixelSize(R.styleable.IconFontImageView_iconSize, 15);
            iconColor = typedArray.getColor(R.styleable.IconFontImageView_iconColor, Color.BLACK);
            typedArray.recycle();
        } else {
            iconSize = (int) (context.getResources().getDisplayMetrics().density * 15);
            iconColor = Color.BLACK;
        }
        updateIcon();
    }

    private void updateIcon() {
        if (textPaint == null) textPaint = new TextPaint();
        textPaint.setTextSize(iconSize);
        textPaint.setColor(iconColor);
        bitmap = IconFonts.createIconBitmap(iconText, textPaint);

        if (compressor != null) {
            bitmap = compressor.process(bitmap);
        }

        setImageBitmap(bitmap);
    }

    /**
     * @param resId A resource ID to identify an icon font text.
     */
    public void setIconText(@StringRes int resId) {
        iconText = getResources().getString(resId);
        updateIcon();
    }
    
    @Override
    public void setImageBitmap(Bitmap bMap) {
        // Null bitmaps are ignored, so a failed render or a processor returning null leaves the
        // previous image showing.
        if (bMap != null) {
            super.setImageBitmap(bMap);
        }
    }

    public void setIconStyle(int color, int size) {
        iconSize = size;
        iconColor = color;
        updateIcon();
    }

    public BitmapProcessor getCompressBitmap() {
        return compressor;
    }

    public void setCompressBitmap(BitmapProcessor compressor) {
        this.compressor = compressor;
        updateIcon();
    }

    /**
     * Returns the live rendering paint. Edits to it show only after the next updateIcon, which
     * also overwrites its size and color.
     */
    public TextPaint getTextPaint() {
        return textPaint;
    }
}

/*
 * TextView that applies the icon-font typeface from IconFonts in every constructor, so its text
 * renders as icon glyphs.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {
    
    public IconFontTextView(Context context) {
        super(context);
        initTypeface();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    
    private void initTypeface() {
        // Skipped in the layout editor preview, where isInEditMode is true, so the view still
        // renders there with its default typeface.
        if (!isInEditMode()) {
            setTypeface(IconFonts.getTypeface());
        }
    }

    public TextView withPadding(int l, int t, int r, int b) {
        return this;
    }
}

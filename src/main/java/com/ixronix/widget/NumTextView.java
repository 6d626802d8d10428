/*
 * TextView that always uses FontHelper's number typeface. Every constructor applies it, so views
 * inflated from XML and views built in code get the same font.
 */
package com.ixronix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixronix.util.FontHelper;

public class NumTextView extends TextView {
    public NumTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public NumTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public NumTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    /**
     * TextView's four-argument constructor exists only from API 21.
     */
    @RequiresApi(api = 21)
    public NumTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // Runs after the superclass constructor, so it replaces any typeface set from XML
        // attributes.
        setTypeface(FontHelper.getNumberTypeface(context));
    }
}

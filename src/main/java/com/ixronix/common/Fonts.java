/*
 * Loads fonts from the assets fonts folder. The two DIN Condensed faces are cached in static
 * fields, so each is read from assets only once per process after it first loads.
 */
package com.ixronix.common;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {

    private static Typeface dinCondRegular;
    private static Typeface dinCondBold;

    /**
     * Creates a new Typeface on every call; only the getters below cache.
     */
    public static Typeface loadTypeface(Context context, String fontName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        return typeface;
    }

    public static Typeface getDinCondRegular(Context ctx) {
        if (dinCondRegular == null) {
            dinCondRegular = loadTypeface(ctx, "DINCond-Regular.otf");
        }
        return dinCondRegular;
    }

    public static Typeface getDinCondBold(Context ctx) {
        if (dinCondBold == null) {
            dinCondBold = loadTypeface(ctx, "DINCond-Bold.otf");
        }
        return dinCondBold;
    }
}

package com.ixronix.android.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text made of coloured parts; colours as Color.parseColor reads them ("#RRGGBB", "#AARRGGBB").
 */
public final class ColorTextUtil {

    private ColorTextUtil() {
    }

    /**
     * textColorPairs alternates text and its colour: text1, color1, text2, color2, ...
     */
    public static CharSequence colorize(String... textColorPairs) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i + 1 < textColorPairs.length; i += 2) {
            append(sb, textColorPairs[i], textColorPairs[i + 1]);
        }
        return sb;
    }

    /**
     * Two texts first, then their colours.
     */
    public static CharSequence colorize(String text1, String text2, String color1, String color2) {
        return colorize(new String[]{text1, color1, text2, color2});
    }

    private static void append(SpannableStringBuilder sb, String text, String color) {
        if (text == null) {
            return;
        }
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

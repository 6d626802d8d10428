/*
 * Parses int and float values from text after trimming surrounding whitespace; toFloat behaves
 * exactly like parseFloat.
 */
package com.ixronix.android.util;

/**
 * Lenient parsing: null, blank or malformed text gives 0.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static int parseInt(String s) {
        // Catching Exception covers the NullPointerException from trimming null as well as
        // malformed numbers, e.g. " 42 " gives 42, "4.2" gives 0.
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static float toFloat(String s) {
        return parseFloat(s);
    }
}

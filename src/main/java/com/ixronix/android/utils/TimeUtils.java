/*
 * Formats a date with a pattern by passing both to DateUtils.formatDate; it holds no state.
 */
package com.ixronix.android.utils;

import com.ixronix.android.util.DateUtils;

import java.util.Date;

/**
 * DateUtils.formatDate under another name.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static String format(Date date, String pattern) {
        return DateUtils.formatDate(date, pattern);
    }
}

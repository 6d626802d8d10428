package com.ixronix.common;

/**
 * TextFormats.formatTime as a String.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * time in seconds, e.g. 125 with "mm:ss" gives "02:05".
     */
    public static String formatTime(long time, String pattern) {
        return TextFormats.formatTime(time, pattern).toString();
    }
}

package com.ixronix.common;

import android.text.format.DateFormat;

import com.ixronix.android.util.NumberUtils;

import java.text.DecimalFormat;
import java.util.Date;

public class TextFormats {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_PATTERN = "mm:ss";

    public static String formatWithPattern(float number, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(number);
    }

    /**
     * Grouped with two fixed decimals: 1234.5 gives "1,234.50" and 0.5 gives "0.50". DecimalFormat
     * is not synchronized, so use this shared instance from one thread at a time.
     */
    private static final DecimalFormat MONEY_FORMAT = new DecimalFormat(",##0.00");

    public static String parseAndFormatMoney(String money) {
        return MONEY_FORMAT.format(NumberUtils.parseFloat(money));
    }

    public static String formatMoney(float money) {
        return MONEY_FORMAT.format(money);
    }

    public static String formatDecimals(float val, int decimals) {
        // Example: decimals 2 builds "0.00", so 3.14159 gives "3.14". Zero or negative decimals
        // gives "0", a whole number.
        StringBuilder sb = new StringBuilder("0");
        if (decimals > 0) {
            sb.append(".");
            for (int i = 0; i < decimals; i++) {
                sb.append("0");
            }
        }
        return formatWithPattern(val, sb.toString());
    }

    public static CharSequence formatDate(Date date, String format) {
        return DateFormat.format(format, date);
    }

    /**
     * A time in seconds, as formatTime.
     */
    public static CharSequence formatDate(long sec, String format) {
        return formatTime(sec, format);
    }

    /**
     * A duration in seconds as minutes and seconds, e.g. 125 gives "02:05"; whole hours are
     * dropped, as with the "mm:ss" pattern. Unlike formatTime it does not depend on the time zone.
     */
    public static String formatMinutesSeconds(long sec) {
        return String.format("%02d:%02d", (sec / 60) % 60, sec % 60);
    }

    public static CharSequence formatTime(long sec, String fmt) {
        // Takes seconds. DateFormat expects epoch millis.
        return DateFormat.format(fmt, sec * 1000);
    }

}

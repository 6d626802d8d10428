/*
 * Formats and parses dates with fixed patterns and offers a few small clock and calendar helpers.
 * Timestamp strings are read as seconds and passed to Android's DateFormat in the device's default
 * zone. formatDate and parseDate instead share one lazily created SimpleDateFormat set to GMT+8,
 * and getFormatter swaps its pattern on each call. Empty or unparsable timestamps fall back to the
 * current time rather than failing.
 */
package com.ixronix.android.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static final String FORMAT_MONTH_DAY = "MM-dd";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE_HOUR_MINUTE = "yyyy-MM-dd  HH:mm";
    public static final String FORMAT_HOUR_MINUTE_SECOND = "HH:mm:ss";
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";
    /**
     * Shared by formatDate and parseDate and created once by getFormatter; it keeps whichever
     * pattern was applied last.
     */
    private static SimpleDateFormat formatter;

    public static String formatTimestamp(String timestamp_s, String format) {
        long timestamp;
        String coverStr = "";
        if (!TextUtils.isEmpty(timestamp_s)) {
            try {
                // Input is seconds since the epoch, so "1700000000" becomes 1700000000000 ms; a
                // non-numeric string falls back to now.
                timestamp = Long.parseLong(timestamp_s) * 1000;
            } catch (Exception e) {
                timestamp = System.currentTimeMillis();
            }
        } else {
            timestamp = System.currentTimeMillis();
        }
        coverStr = String.valueOf(DateFormat.format(format, timestamp));
        return coverStr;
    }

    public static String formatDate(Date date, String format) {
        String coverStr = "";
        if (date == null) {
            // A null date formats the current time instead of returning an empty string; only a
            // formatting exception leaves the result as "".
            coverStr = formatNow(format);
        } else {
            try {
                coverStr = getFormatter(format).format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return coverStr;
    }

    public static Date parseDate(String dataStr, String format) {
        if (TextUtils.isEmpty(dataStr)) {
            // Empty input is replaced by now, formatted in the same pattern, so it parses back to
            // the current time cut to that pattern's precision; a parse failure returns null.
            dataStr = formatNow(format);
        }
        SimpleDateFormat formatter = getFormatter(format);
        Date date = null;
        try {
            date = formatter.parse(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    private static SimpleDateFormat getFormatter(String str) {
        if (formatter == null) {
            formatter = new SimpleDateFormat();
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        try {
            // An invalid pattern is only logged and the previous pattern stays in place, so the
            // caller formats with that one.
            formatter.applyPattern(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatter;
    }

    private static String formatNow(String format) {
        return formatDate(new Date(), format);
    }

    public static String formatDateTime(String timestamp) {
        return formatTimestamp(timestamp, FORMAT_DATE_TIME);
    }

    public static String formatDateHourMinute(String timestamp) {
        return formatTimestamp(timestamp, FORMAT_DATE_HOUR_MINUTE);
    }

    public static String formatTime(String timestamp) {
        return formatTimestamp(timestamp, FORMAT_HOUR_MINUTE);
    }

    public static String formatMonthDay(String timestamp) {
        return formatTimestamp(timestamp, FORMAT_MONTH_DAY);
    }

    /**
     * 获取当前的微秒数
     */
    public static long currentMicros() {
        long startNanos = System.nanoTime();
        long millis = System.currentTimeMillis();
        // Adds the nanoseconds elapsed since the millisecond read, as microseconds, onto the
        // millisecond clock times 1000; for example, millis 5 with 2300 ns elapsed gives 5002.
        return (System.nanoTime() - startNanos) / 1000 + millis * 1000;
    }

    /**
     * 获取指定日期当月的最大天数
     */
    public static int getMaxDayOfMonth(Date date) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(date);
        // Calendar.DATE is the day of month, so any date in a leap-year February gives 29.
        return aCalendar.getActualMaximum(Calendar.DATE);
    }

    public static int[] toDateFields(long time) {
        // Slots are year, month, day of month, hour of day, minute, second and day of week, all in
        // the default time zone.
        int[] fields = new int[7];
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        fields[0] = instance.get(Calendar.YEAR);
        // Calendar months are zero-based (January is 0), and fields[6] runs from 1 for Sunday to 7
        // for Saturday.
        fields[1] = instance.get(Calendar.MONTH);
        fields[2] = instance.get(Calendar.DAY_OF_MONTH);
        fields[3] = instance.get(Calendar.HOUR_OF_DAY);
        fields[4] = instance.get(Calendar.MINUTE);
        fields[5] = instance.get(Calendar.SECOND);
        fields[6] = instance.get(Calendar.DAY_OF_WEEK);
        return fields;
    }
}

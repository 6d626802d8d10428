/*
 * Builds Day objects holding 96 fifteen-minute Time slots and finds local-midnight times for
 * Calendar, CalendarDay or raw timestamps. The slot builders differ only in how they set each
 * slot's state: from a booked list, all open, or from two lists plus the current server time.
 * buildMonthMap calls buildDay for ten consecutive days and groups the results by month. Most
 * builders take seconds, while the startOf methods return milliseconds.
 */
package com.ixronix.astrology.ui.appointment.time;

import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.DateUtils;
import com.ixronix.android.util.DebugLog;
import com.ixronix.astrology.manager.ServerTimeManager;
import com.ixronix.astrology.model.appointment.Day;
import com.ixronix.astrology.model.appointment.Time;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TimeManager {

    public static final int HOURS_PER_DAY = 24;
    public static final int SECONDS_PER_DAY = HOURS_PER_DAY * 3600;
    /**
     * 900 seconds, one quarter hour; 96 of these make up SECONDS_PER_DAY.
     */
    public static final int SECONDS_PER_SLOT = 3600 / 4;
    private static final String TAG = "TimeManager";

    /**
     * Returns the local midnight of the calendar's date in milliseconds; clear() first ensures
     * that milliseconds and any other fields are zero, not left over from now.
     */
    public static long startOfDay(Calendar calendar){
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year,month,day,0,0,0);
        long time = cal.getTimeInMillis();
        DebugLog.logError(TAG, "getStartTime = " + time);
        return time;
    }

    /**
     * Same as startOfDay but reads year, month and day from a CalendarDay; the month is passed
     * straight to Calendar.set, so it must be zero-based there too.
     */
    public static long startOfCalendarDay(CalendarDay calendar){
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year,month,day,0,0,0);
        long time = cal.getTimeInMillis();
        DebugLog.logError(TAG, "getStartTime = " + time);
        return time;
    }

    /**
     * The input is in milliseconds, unlike buildDay's seconds; the result is also in milliseconds,
     * and is divided by 1000 only for the log line.
     */
    public static long startOfTimestamp(long timestamp){

        Calendar srcCal = Calendar.getInstance();
        srcCal.setTimeInMillis(timestamp);

        int year = srcCal.get(Calendar.YEAR);
        int month = srcCal.get(Calendar.MONTH);
        int day = srcCal.get(Calendar.DATE);
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year,month,day,0,0,0);
        cal.getTime();
        long time = cal.getTimeInMillis();

        DebugLog.logError(TAG, "getStartTime = " + time);
        DebugLog.logError(TAG, "getStartTime = " + DateUtils.formatDateTime(String.valueOf(time/1000)));
        return time;
    }

    /**
     * Keys of the returned map are zero-based months. Example: starting on January 28 puts January
     * 28 to 31 under key 0 and February 1 to 6 under key 1.
     */
    public static HashMap<Integer,ArrayList<Day>> buildMonthMap(long start,ArrayList<Long> bookeds){

        HashMap<Integer,ArrayList<Day>> monthMap = new HashMap<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start*1000);

        int currentMonth = calendar.get(Calendar.MONTH);
        calendar.add(Calendar.MONTH,1);
        int nextMonth = calendar.get(Calendar.MONTH);

        int maxDays = 10;
        // Each day starts exactly SECONDS_PER_DAY after the previous one, counted from start.
        for (int i = 0; i < maxDays; i++) {
            // 根据日期获取当天时间
            Day day = buildDay(start+i*SECONDS_PER_DAY,bookeds,true);
            // 把当前日期加入该月份的集合中
            ArrayList<Day> days = monthMap.get(day.getMonth());
            // A month's list is made the first time a day of that month appears and then gets the
            // later days in order.
            if (days == null){
                days = new ArrayList<>();
                monthMap.put(day.getMonth(),days);
            }
            days.add(day);
        }
        return monthMap;
    }

    /**
     * @param bookeds 已选时间
     * @param showSelect 展示当前日预约选中的时间
     */
    public static Day buildDay(long timestamp, ArrayList<Long> bookeds, boolean showSelect){
        // timestamp is in seconds; each slot starts at timestamp plus a multiple of 900, so
        // bookeds must hold exact slot start times in seconds to match.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp*1000);
        // 每一天的对象
        Day day = new Day();
        day.setStart_time(timestamp);
        day.setYear(calendar.get(Calendar.YEAR));
        day.setMonth(calendar.get(Calendar.MONTH));
        day.setDate(calendar.get(Calendar.DAY_OF_MONTH));
        // 每一天的预约时间集合
        ArrayList<Time> schedules = new ArrayList<>();
        for (int j = 0; j < 24*4; j++) {
            long offset = j*SECONDS_PER_SLOT;
            long pos = timestamp +offset;
            Time time = new Time();
            time.setText(DateUtils.formatTime(String.valueOf(pos)));
            time.setStart_time(pos);
            // With showSelect, state 1 means the slot is in bookeds and state 0 means it is not;
            // without it every slot is state 1.
            if (showSelect){
                time.setState(CollectionUtils.isNotEmpty(bookeds) && bookeds.contains(pos)?1:0);
            }else {
                time.setState(1);
            }
            schedules.add(time);
        }
        day.setSchedules(schedules);
        return day;
    }

    public static Day buildDayNoSelection(long timestamp){
        return buildDay(timestamp,null,false);
    }

    /**
     * For each slot, bookings take precedence and give state 2; otherwise bookeds give state 1
     * with the selected flag; otherwise future slots are 1 and the rest 0.
     */
    public static Day buildDayWithStates(long timestamp, ArrayList<Long> bookeds, ArrayList<Long> bookings){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp*1000);
        // 每一天的对象
        Day day = new Day();
        day.setStart_time(timestamp);
        day.setYear(calendar.get(Calendar.YEAR));
        day.setMonth(calendar.get(Calendar.MONTH));
        day.setDate(calendar.get(Calendar.DAY_OF_MONTH));
        // 每一天的预约时间集合
        ArrayList<Time> schedules = new ArrayList<>();

        for (int j = 0; j < 24*4; j++) {
            long offset = j*SECONDS_PER_SLOT;
            long pos = timestamp +offset;
            Time time = new Time();
            time.setText(DateUtils.formatTime(String.valueOf(pos)));
            time.setStart_time(pos);
            // select有没有这个时间
            if (CollectionUtils.isNotEmpty(bookings) && bookings.contains((pos))){
                time.setState(2);
            // 未选时间，selected有没有这个时间
            }else if (CollectionUtils.isNotEmpty(bookeds) && bookeds.contains(pos)){
                time.setState(1);
                time.setSelected(true);
            }else {
                // 判断是否是已过时间
                if (pos > ServerTimeManager.currentServerTimeSeconds()) {
                    // The comparison is strict, so a slot that starts exactly at the current
                    // server second counts as past and gets state 0.
                    time.setState(1);
                } else {
                    time.setState(0);
                }
            }
            schedules.add(time);
        }
        day.setSchedules(schedules);
        return day;
    }


    /**
     * Day start time is now in seconds, but the slots hold offsets from midnight, 0 to 85500,
     * rather than absolute times, and all are state 1.
     */
    public static Day buildToday(){
        Calendar calendar = Calendar.getInstance();
        // 每一天的对象
        Day day = new Day();
        day.setStart_time(calendar.getTimeInMillis()/1000);
        day.setMonth(calendar.get(Calendar.MONTH));
        day.setDate(calendar.get(Calendar.DAY_OF_MONTH));
        // 每一天的预约时间集合
        ArrayList<Time> schedules = new ArrayList<>();
        for (int j = 0; j < 24*4; j++) {
            // Example: slot 5 has offset 4500, which formatTime shows as 01:15.
            int offset = j*SECONDS_PER_SLOT;

            Time time = new Time();
            time.setText(formatTime(offset));
            time.setStart_time(offset);
            time.setState(1);
            schedules.add(time);
        }
        day.setSchedules(schedules);
        return day;
     }

    /**
     * Builds the same structure as buildToday: start time is now, slots are midnight offsets, and
     * every slot is state 1.
     */
    public static Day buildCurrentDay(){
        Calendar calendar = Calendar.getInstance();
        // 每一天的对象
        Day day = new Day();
        day.setStart_time(calendar.getTimeInMillis()/1000);
        day.setMonth(calendar.get(Calendar.MONTH));
        day.setDate(calendar.get(Calendar.DAY_OF_MONTH));
        // 每一天的预约时间集合
        ArrayList<Time> schedules = new ArrayList<>();
        for (int j = 0; j < 24*4; j++) {
            int offset = j*SECONDS_PER_SLOT;

            Time time = new Time();
            time.setText(formatTime(offset));
            time.setStart_time(offset);

            time.setState(1);
            schedules.add(time);
        }
        day.setSchedules(schedules);
        return day;
    }

    public static int currentMonth(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Takes seconds, not milliseconds, and returns the zero-based month of that time in the
     * default time zone.
     */
    public static int monthOf(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time*1000);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Splits a second offset into whole hours and leftover minutes; for example 4500 gives 1 and
     * 15, shown as 01:15. Offsets of 24 hours or more give hours above 23.
     */
    public static String formatTime(int offset) {
        int hour = offset/3600;
        int min = offset%3600/60;
        return String.format("%02d:%02d",hour,min);
    }

}

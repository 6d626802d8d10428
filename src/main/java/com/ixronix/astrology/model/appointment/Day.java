/*
 * Holds one bookable day: its start, calendar fields, weekday number and name, its slot list and a
 * selection flag. Each field has a plain getter and setter, with no checks or derived values.
 */
package com.ixronix.astrology.model.appointment;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

/**
 * One day of the booking grid: its start, calendar fields and its 96 quarter-hour slots.
 * month is 0-based (Calendar.MONTH), week is 1..7.
 */
public class Day extends BaseModel {
    private long start_time;
    private int year;
    private int month;
    /**
     * Day of the month, paired with the 0-based month, e.g. month 0 with date 15 is January 15.
     */
    private int date;
    private int week;
    private String week_name;
    /**
     * getSchedules returns this list itself, not a copy, so changing its slots changes the day.
     */
    private ArrayList<Time> schedules;
    private boolean selected;

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getWeek_name() {
        return week_name;
    }

    public void setWeek_name(String week_name) {
        this.week_name = week_name;
    }

    public ArrayList<Time> getSchedules() {
        return schedules;
    }

    public void setSchedules(ArrayList<Time> schedules) {
        this.schedules = schedules;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

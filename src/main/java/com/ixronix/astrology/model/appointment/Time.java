package com.ixronix.astrology.model.appointment;

import com.ixronix.android.data.model.BaseModel;

/**
 * One quarter-hour slot. state: 0 past or unavailable, 1 available, 2 taken by an order.
 * offset is the slot's distance from the day start in seconds.
 */
public class Time extends BaseModel {
    private String text;
    private long start_time;
    private int state;
    private int offset;
    private boolean selected;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

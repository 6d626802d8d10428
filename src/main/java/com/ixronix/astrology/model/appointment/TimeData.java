package com.ixronix.astrology.model.appointment;

import com.ixronix.android.data.model.BaseModel;

/**
 * One entry of an augur's calendar: time in epoch seconds; time_type 1 available, 2 unavailable.
 */
public class TimeData extends BaseModel {
    private long time;
    private int time_type;

    public long getTime() {
        return time;
    }

    public int getTime_type() {
        return time_type;
    }
}

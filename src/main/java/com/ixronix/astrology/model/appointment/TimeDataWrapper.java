/*
 * Pairs a list of TimeData entries with a per-day booking limit. Getters return the stored list
 * reference and the raw limit, so a missing list stays null and a missing limit reads 0.
 */
package com.ixronix.astrology.model.appointment;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class TimeDataWrapper extends BaseModel {
    private ArrayList<TimeData> time_data;
    /** 同一天，最多可以预约的次数 */
    private int                 order_count;

    public ArrayList<TimeData> getTime_data() {
        return time_data;
    }

    public void setTime_data(ArrayList<TimeData> time_data) {
        this.time_data = time_data;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }
}

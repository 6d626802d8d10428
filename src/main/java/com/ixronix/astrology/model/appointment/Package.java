package com.ixronix.astrology.model.appointment;

import com.ixronix.android.data.model.BaseModel;

/**
 * A call package: time_length minutes for amount; price is per minute, discount a fraction
 * (1 = none). selected is a local UI flag.
 */
public class Package extends BaseModel {
    private int time_length;
    private float amount;
    private float discount;
    private float price;
    private boolean selected;

    public int getTime_length() {
        return time_length;
    }

    public float getAmount() {
        return amount;
    }

    public float getDiscount() {
        return discount;
    }

    public float getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.ixronix.astrology.model.order;

import com.ixronix.android.data.model.BaseModel;

/**
 * One name/value row of an order's details; highlighted 1 is shown in red.
 */
public class OrderDetail extends BaseModel {
    private String name;
    private String value;
    private int highlighted;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getHighlighted() {
        return highlighted;
    }
}

/*
 * A plain holder of a float star rating and remark text; both can be set, and no range is checked
 * on star.
 */
package com.ixronix.astrology.model.order;

import com.ixronix.android.data.model.BaseModel;

/**
 * The evaluation of an order: star rating and text.
 */
public class Comment extends BaseModel {
    private float star;
    private String remark;

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

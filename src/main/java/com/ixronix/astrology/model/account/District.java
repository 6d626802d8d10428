/*
 * Represents one administrative region with an optional nested child list and can be used directly
 * as a picker entry. Its identity is a single resolved code that prefers inter_code over code.
 * Both that code and the picker text fall back to "" instead of null.
 */
package com.ixronix.astrology.model.account;

import android.text.TextUtils;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class District extends BaseModel implements IPickerViewData {

    private String  inter_code;
    private String  code;
    private String  name;
    private String  timezone;
    /** 二级区划 */
    private ArrayList<District> child;

    public ArrayList<District> getChild() {
        return child;
    }

    public void setChild(ArrayList<District> child) {
        this.child = child;
    }

    /**
     * Uses inter_code when set, otherwise code, and turns a missing value into "". For example,
     * inter_code null and code "A1" gives "A1", and both null gives "".
     */
    public String getCode() {
        String code = null;
        if (inter_code == null) {
            code = this.code;
        } else {
            code = inter_code;
        }
        return code == null ? "" : code;
    }

    public void setInter_code(String inter_code) {
        this.inter_code = inter_code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public String getPickerViewText() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Compares resolved codes, so two districts with no codes at all are equal. A region matched
     * through inter_code also equals one whose code holds the same string.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof District) {
            return getCode().equals(((District) o).getCode());
        }
        return super.equals(o);
    }
}

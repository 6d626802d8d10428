/*
 * Describes one dialing region. Each field defaults to mainland China (+86, 0086, 11-digit
 * numbers), so a fresh instance is usable before any list is loaded.
 */
package com.ixronix.astrology.model.account;

import com.ixronix.android.data.model.BaseModel;

public class AreaCode extends BaseModel {

    /** 国家中文名 */
    public String name              = "中国大陆";
    /** 国家代码（英文） */
    private String inter_code       = "CN";
    /** 显示区号 */
    private String show_area_code   = "+86";
    /** 区号 */
    private String area_code        = "0086";
    /** 电话号码长度 */
    private int    phone_number_len = 11;

    /**
     * Entries compare by inter_code alone, whatever their names or codes. A null inter_code on
     * this side throws NullPointerException, and a non-AreaCode argument is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof AreaCode) {
            return inter_code.equals(((AreaCode) o).inter_code);
        }
        return false;
    }

    public String getInter_code() {
        return inter_code;
    }

    public void setInter_code(String inter_code) {
        this.inter_code = inter_code;
    }

    public String getShow_area_code() {
        return show_area_code;
    }

    public void setShow_area_code(String show_area_code) {
        this.show_area_code = show_area_code;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    /**
     * Exposes phone_number_len under a different name; it is 11 unless setLength changes it.
     */
    public int getLength() {
        return phone_number_len;
    }

    public void setLength(int length) {
        this.phone_number_len = length;
    }
}

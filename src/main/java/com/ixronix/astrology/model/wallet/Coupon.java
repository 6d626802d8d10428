/*
 * Public-field data holder for a coupon; requestPayOrder sends the id it inherits from BaseModel
 * to payBuy, or 0 when the product has no coupon.
 */
package com.ixronix.astrology.model.wallet;

import com.ixronix.android.data.model.BaseModel;

public class Coupon extends BaseModel {
    /**
     * The string leaves out value and selected, so those two never appear in printed output.
     */
    @Override
    public String toString() {
        return "Coupon{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", user_id=" + user_id +
                ", status=" + status +
                ", type=" + type +
                ", show_price='" + show_price + '\'' +
                ", expiration=" + expiration +
                ", intro='" + intro + '\'' +
                '}';
    }

    public String name;
    public String code;
    public float value;
    public long user_id;
    public int status;
    public int type;
    public String show_price;
    public long expiration;
    public String intro;
    /**
     * Plain field with no accessor logic; it defaults to false.
     */
    public boolean selected;
}

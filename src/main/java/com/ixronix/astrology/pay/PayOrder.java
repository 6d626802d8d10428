/*
 * Public-field result of payBuy. requestPayOrder checks status, where 1 means settled, and
 * otherwise passes the whole object to a channel launcher.
 */
package com.ixronix.astrology.pay;

import com.ixronix.android.data.model.BaseModel;

public class PayOrder extends BaseModel {
    public int status;
    public String order_string;
    public String pack;
    public String noncestr;
    public String sign;
    public String timestamp;
    public String prepayid;
    public String partnerid;
    public String appid;
}

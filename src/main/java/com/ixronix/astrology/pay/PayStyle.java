/*
 * Describes one selectable payment method for display: a channel type, an amount string with its
 * tips, an original price and a selected flag. Static helpers turn a type code into a title string
 * resource or a drawable icon, and getNeedPayInt parses the amount. The chaining setters return
 * this, so a style can be built in a single expression.
 */
package com.ixronix.astrology.pay;

import android.content.Context;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.util.AppContext;
import com.ixronix.astrology.R;

public class PayStyle extends BaseModel {

    int type;
    String mNeedPay;
    String mNeedPayTips;
    /**
     * These codes equal PayManager's channel constants, 1, 2 and 5.
     */
    public static final int PAY_BY_ALIPAY = 1;
    public static final int PAY_BY_WECHAT = 2;
    public static final int PAY_BY_PAY_PAL = 5;

    boolean isSelect;

    /**
     * Defaults to 0 until setOriginPrice is called.
     */
    float originPrice;

    public float getOriginPrice() {
        return originPrice;
    }

    public PayStyle setOriginPrice(float originPrice) {
        this.originPrice = originPrice;
        return this;
    }

    public PayStyle(int type) {
        this.type = type;
    }

    public PayStyle(int type, String needPay, String needPayTips) {
        this.type = type;
        mNeedPay = needPay;
        mNeedPayTips = needPayTips;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Falls back to 0 when mNeedPay is not a plain integer: "12" gives 12, while "12.50" or null
     * give 0 after the stack trace is printed.
     */
    public int getNeedPayInt() {
        Integer i = 0;

        try {
            i = Integer.valueOf(mNeedPay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return i;
    }

    public String getNeedPay() {
        return mNeedPay;
    }

    public PayStyle setNeedPay(String needPay) {
        mNeedPay = needPay;
        return this;
    }

    public String getNeedPayTips() {
        return mNeedPayTips;
    }

    public PayStyle setNeedPayTips(String needPayTips) {
        mNeedPayTips = needPayTips;
        return this;
    }

    public String getPayTitle() {
        return toPayStyleString(type);
    }

    /**
     * Unknown codes return an empty string, not null.
     */
    public static String toPayStyleString(int type) {
        Context context = AppContext.getContext();

        if (type == PayStyle.PAY_BY_WECHAT) {
            return context.getString(R.string.pay_by_we_chat);
        } else if (type == PayStyle.PAY_BY_ALIPAY) {
            return context.getString(R.string.pay_by_ali_pay);
        } else if (type == PayStyle.PAY_BY_PAY_PAL) {
            return context.getString(R.string.pay_by_paypel);
        } else {
            return "";
        }
    }

    /**
     * Only WeChat and Alipay have icons; PayPal and any other code return 0.
     */
    public static int toPayStyleIcon(int type) {
        Context context = AppContext.getContext();

        if (type == PayStyle.PAY_BY_WECHAT) {
            return R.drawable.ic_wechat_pay;
        } else if (type == PayStyle.PAY_BY_ALIPAY) {
            return R.drawable.ic_alipay;
        }

        return 0;
    }

}

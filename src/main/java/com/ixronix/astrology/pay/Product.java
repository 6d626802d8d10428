/*
 * Describes what is being paid for and how. Type, pid, coupon, balance flag, package id, preordain
 * time and trade number are the values requestPayOrder sends to payBuy, and the activity class
 * decides whether EchoPayFactory opens a payment screen. dispatchPay overwrites the id inherited
 * from BaseModel with the request id, which is how the stored callback is found again.
 */
package com.ixronix.astrology.pay;

import android.app.Activity;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.wallet.Coupon;

public class Product extends BaseModel {
    public static final int TYPE_BUY_ASTROLOGY = 0;

    private int type;
    private int pid;
    private Coupon coupon;
    private int useBalance;
    private int mCurrentPayChannel;

    private String title;
    private String price;

    /**
     * When null, payment goes straight to requestPayOrder; when set, that activity is opened with
     * the product.
     */
    private Class<? extends Activity> mActivityClass;

    /**
     * Defaults to active, code 1, and this class has no setter for it.
     */
    private CreateOrderFrom mCreateOrderFrom = CreateOrderFrom.active;

    private BookInfo mTag;

    private String mTradeNo;

    private long mPreordainTime;

    private int mPackageId;

    /**
     * Defaults to channels 1 and 2, so supportPayPal is false unless 5 is present.
     */
    private int[] allow_channels_id = {1, 2};

    /**
     * Returns the array itself, so changes a caller makes to it alter this product's allowed
     * channels.
     */
    public int[] getAllow_channels_id() {
        return allow_channels_id;
    }

    /**
     * Scans the array and returns true only when code 5 appears; the default {1, 2} gives false.
     */
    public boolean supportPayPal() {
        boolean support = false;

        for (int value : allow_channels_id) {

            if (PayManager.CHANNEL_PAYPAL == value) {
                support = true;
                break;
            }

        }

        return support;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public int getUseBalance() {
        return useBalance;
    }

    public void setUseBalance(int useBalance) {
        this.useBalance = useBalance;
    }

    /**
     * A value of 0 means unset: the first allowed channel is chosen and stored, so with the
     * default array the first call returns 1 and so does every later call.
     */
    public int getCurrentPayChannel() {
        if (mCurrentPayChannel == 0) {
            mCurrentPayChannel = allow_channels_id[0];
        }
        return mCurrentPayChannel;
    }

    /**
     * Setting 0 makes the next getter call fall back to the first allowed channel again.
     */
    public void setCurrentPayChannel(int currentPayChannel) {
        mCurrentPayChannel = currentPayChannel;
    }

    public CreateOrderFrom getCreateOrderFrom() {
        return mCreateOrderFrom;
    }

    public Class<? extends Activity> getActivityClass() {
        return mActivityClass;
    }

    public void setPackageId(int packageId) {
        mPackageId = packageId;
    }

    public int getPackageId() {
        return mPackageId;
    }

    public void setPreordainTime(long preordainTime) {
        mPreordainTime = preordainTime;
    }

    public long getPreordainTime() {
        return mPreordainTime;
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    public void setTradeNo(String tradeNo) {
        mTradeNo = tradeNo;
    }

}

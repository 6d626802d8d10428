/*
 * Collects what a booking needs in one object. It holds payment styles and raw payment type codes,
 * packages, coupons, schedule slots, the booking user and the augur, and an extension with the
 * reservation expiry. It also appears as book_info inside the home screen response. Every accessor
 * stores or returns the reference as is. isAppointment is a public flag that callers set to mark
 * the appointment flow.
 */
package com.ixronix.astrology.model.appointment;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.wallet.Coupon;
import com.ixronix.astrology.pay.PayStyle;

import java.util.ArrayList;

public class BookInfo extends BaseModel {
    private ArrayList<PayStyle> pay_styles;
    private ArrayList<Package>  packages;
    private ArrayList<Coupon> coupons;
    /**
     * Boxed Long values, so unboxing a null element throws NullPointerException.
     */
    private ArrayList<Long>     schedule;
    private ExtendsModel        extension;
    private User                user;
    private User                augur;
    /**
     * Raw type codes kept apart from pay_styles. The array itself is returned, so a caller's
     * changes to it show up here.
     */
    private int[]               pay_type;
    /**
     * Named unlike the other fields and reached only through getTradeNo and setTradeNo.
     */
    private String              mTradeNo;

    /**
     * true表示是预约进的流程
     */
    public boolean isAppointment = false;

    public ExtendsModel getExtension() {
        return extension;
    }

    public void setExtension(ExtendsModel extension) {
        this.extension = extension;
    }

    public ArrayList<PayStyle> getPay_styles() {
        return pay_styles;
    }

    public void setPay_styles(ArrayList<PayStyle> pay_styles) {
        this.pay_styles = pay_styles;
    }

    public int[] getPay_type() {
        return pay_type;
    }

    public void setPay_type(int[] pay_type) {
        this.pay_type = pay_type;
    }

    public ArrayList<Long> getSchedule() {
        return schedule;
    }

    public void setSchedule(ArrayList<Long> schedule) {
        this.schedule = schedule;
    }

    public User getAugur() {
        return augur;
    }

    public void setAugur(User augur) {
        this.augur = augur;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
    }

    public ArrayList<Package> getPackages() {
        return packages;
    }

    public void setPackages(ArrayList<Package> packages) {
        this.packages = packages;
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    public void setTradeNo(String mTradeNo) {
        this.mTradeNo = mTradeNo;
    }

    /**
     * Extra booking data; only the reservation expiry timestamp is carried.
     */
    public static class ExtendsModel extends BaseModel {
        /** 预约有效期 */
        private long lock_augur_timestamp;

        public long getLock_augur_timestamp() {
            return lock_augur_timestamp;
        }

        public void setLock_augur_timestamp(long lock_augur_timestamp) {
            this.lock_augur_timestamp = lock_augur_timestamp;
        }
    }
}

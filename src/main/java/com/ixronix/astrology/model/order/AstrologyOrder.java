/*
 * Carries one order: the user and the augur, the comment, two detail lists, and penalty and refund
 * data. Nearly every field is read-only; only is_augur and comment have setters, which the client
 * fills in itself. getDurationMill is the one derived value.
 */
package com.ixronix.astrology.model.order;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.astrology.model.account.User;

import java.util.ArrayList;

/**
 * One consultation order as the server sends it (also parsed from IM message bodies). Times are
 * epoch seconds. is_augur is set on the client after loading: 1 when the viewer is the augur.
 * status: 1 booked, 2 calling, 3 paused, 4 awaiting comment, 5 finished, 6 closed.
 */
public class AstrologyOrder extends BaseModel {
    private String trade_no;
    private int status;
    private int sub_type;
    private int is_augur;
    private User user;
    private User augur;
    private int user_id;
    private int product_id;
    private String channel_id;
    private long preordain_time;
    private long update_time;
    /**
     * pay_durations, durations and duration are separate fields; only duration feeds
     * getDurationMill.
     */
    private int pay_durations;
    private int durations;
    private int duration;
    private String user_remark;
    private String remark;
    private Comment comment;
    /**
     * Both are name/value row lists with no default, so they are null unless filled.
     */
    private ArrayList<OrderDetail> details;
    private ArrayList<OrderDetail> summary;
    /**
     * punish_amount, augur_income and Refund.amount stay as the strings received, while
     * punish_rate is a float; nothing here turns them into numbers.
     */
    private String punish_amount;
    private float punish_rate;
    private Refund refund;
    private String augur_income;

    public String getTrade_no() {
        return trade_no;
    }

    public int getStatus() {
        return status;
    }

    public int getSub_type() {
        return sub_type;
    }

    public int getIs_augur() {
        return is_augur;
    }

    public void setIs_augur(int is_augur) {
        this.is_augur = is_augur;
    }

    public User getUser() {
        return user;
    }

    public User getAugur() {
        return augur;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public long getPreordain_time() {
        return preordain_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public int getPay_durations() {
        return pay_durations;
    }

    public int getDurations() {
        return durations;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The served call length (duration, seconds) in milliseconds.
     */
    public long getDurationMill() {
        // Multiplies by a long so the product cannot overflow int: 90 seconds gives 90,000 ms, and
        // 3,000,000 seconds gives 3,000,000,000 ms, which is beyond int's range.
        return duration * 1000L;
    }

    public String getUser_remark() {
        return user_remark;
    }

    public String getRemark() {
        return remark;
    }

    public Comment getComment() {
        return comment;
    }

    /**
     * Lets the client attach a comment to an order it has already loaded.
     */
    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public ArrayList<OrderDetail> getDetails() {
        return details;
    }

    public ArrayList<OrderDetail> getSummary() {
        return summary;
    }

    public String getPunish_amount() {
        return punish_amount;
    }

    public float getPunish_rate() {
        return punish_rate;
    }

    public Refund getRefund() {
        return refund;
    }

    public String getAugur_income() {
        return augur_income;
    }

    /**
     * The refunded part of an order.
     */
    public static class Refund extends BaseModel {
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}

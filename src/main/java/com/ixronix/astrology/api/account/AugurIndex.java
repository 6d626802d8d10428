/*
 * Payload type carried as the result of RespAugurIndex: the augur's order list and total, the
 * user, booking info, and the current order count and order.
 */
package com.ixronix.astrology.api.account;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.order.AstrologyOrder;

import java.util.ArrayList;

public class AugurIndex extends BaseModel {
    public ArrayList<AstrologyOrder> order;
    public int total_order;
    public User user;
    public BookInfo book_info;

    /**
     * “current_order_count”: "当前订单数量"
     */
    public int current_order_count;
    /**
     * "current_order": "当前订单,若有"
     */
    public AstrologyOrder current_order;
}

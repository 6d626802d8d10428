/*
 * Carries an augur's certification, rating, order, income and rank figures, together with the
 * current order status and whether the viewer follows that augur.
 */
package com.ixronix.astrology.model.account;

import com.ixronix.android.util.ModelMarker;

public class AugurInfo implements ModelMarker {
    public int    auth_type;
    public String auth_text;
    public float  rate;
    public int    rate_count;
    public int    order_count;
    public String income;
    public int    rank;
    /** 当前订单状态 */
    public int    current_order_status;

    /** 当前用户与占卜师是否已经关注过 */
    public int is_collected;

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    /**
     * Omits current_order_status and is_collected, so logged output never shows the order or
     * follow state.
     */
    @Override
    public String toString() {
        return "AugurInfo{" +
                "auth_type=" + auth_type +
                ", auth_text='" + auth_text + '\'' +
                ", rate=" + rate +
                ", rate_count=" + rate_count +
                ", order_count=" + order_count +
                ", income='" + income + '\'' +
                ", rank=" + rank +
                '}';
    }
}

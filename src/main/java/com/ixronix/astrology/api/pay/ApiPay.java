package com.ixronix.astrology.api.pay;

import com.ixronix.astrology.model.pay.RespPayOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface ApiPay {

    /**
     * Creates a pay order. channel: 1 Alipay, 2 WeChat, 5 PayPal; pid is the augur's user id;
     * preordain_time is in seconds (0 = now); trade_no is set when renewing an order.
     */
    @FormUrlEncoded
    @POST("/pay/buy")
    Observable<RespPayOrder> payBuy(@Field("channel") int channel,
                                    @Field("pid") int pid,
                                    @Field("type") int type,
                                    @Field("create_order_from") int createOrderFrom,
                                    @Field("coupon_id") int couponId,
                                    @Field("use_balance") int useBalance,
                                    @Field("package_id") int packageId,
                                    @Field("preordain_time") long preordainTime,
                                    @Field("trade_no") String tradeNo);
}

/*
 * Declares the Retrofit order endpoints, six of which are keyed by the trade_no string. Every call
 * is a GET with query parameters except remark, which posts form fields, so cancelling and
 * finishing an order also change its state through GET. List calls return one page at a time as a
 * BaseResponse-wrapped ArrayList, while getOrder, getAvailableOrder and finish return a
 * RespAstrologyOrder.
 */
package com.ixronix.astrology.api.order;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.model.order.RespAstrologyOrder;

import rx.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IApiOrder {

    /**
     * These values, 1 to 5, are meant for the finish_type parameter of finish. As interface fields
     * they are implicitly public, static and final, so callers can refer to them as
     * IApiOrder.FINISH_TYPE_n.
     */
    int FINISH_TYPE_1 = 1;
    int FINISH_TYPE_2 = 2;
    int FINISH_TYPE_3 = 3;
    int FINISH_TYPE_4 = 4;
    int FINISH_TYPE_5 = 5;

    /**
     * @return 获取可用订单
     */
    @GET("/order/get-available-order")
    Observable<RespAstrologyOrder> getAvailableOrder();

    /**
     * @return 获取进行中订单
     */
    @GET("/order/current-order")
    Observable<BaseResponse<ArrayList<AstrologyOrder>>> currentOrder(@Query("page") int page);

    /**
     * @return 获取订单
     */
    @GET("/order/get-order")
    Observable<RespAstrologyOrder> getOrder(@Query("trade_no") String trade_no);


    /**
     * @return 获取历史订单列表
     */
    @GET("/order/list")
    Observable<BaseResponse<ArrayList<AstrologyOrder>>> getOrderList(@Query("page") int page, @Query("is_augur") int is_augur);


    /**
     * @param remark 备注
     * @return 订单备注
     */
    @FormUrlEncoded
    @POST("/order/remark")
    Observable<BaseResponse> remark(@Field("trade_no") String trade_no, @Field("remark") String remark);

    /**
     * @return 取消订单
     */
    @GET("/order/cancel")
    Observable<BaseResponse> orderCancel(@Query("trade_no") String trade_no);

    /**
     * 完成订单
     *
     * @param trade_no    订单ID
     * @return 订单详情
     */
    @GET("/order/finish")
    Observable<RespAstrologyOrder> finish(@Query("trade_no") String trade_no, @Query("finish_type") int finish_type);

    /**
     * 续约订单
     */
    @GET("/order/renew")
    Observable<BaseResponse<BookInfo>> renew(@Query("trade_no") String trade_no);


    /**
     * 换个占星师
     */
    @GET("/order/change-augur")
    Observable<BaseResponse<AstrologyOrder>> changeAugur(@Query("trade_no") String trade_no);

}

/*
 * Declares the Retrofit wallet endpoints that page through the user's coupons and bills, with the
 * page number and page size sent as query parameters.
 */
package com.ixronix.astrology.api.wallet;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface ApiWallet {

    @GET("/wallet/coupon-list")
    Observable<RespCouponList> getCouponList(@Query("page") int page, @Query("page_size") int pageSize);

    @GET("/wallet/bill-list")
    Observable<RespBillList> getBillList(@Query("page") int page, @Query("page_size") int pageSize);
}

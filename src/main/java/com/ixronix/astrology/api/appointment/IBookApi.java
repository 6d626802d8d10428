/*
 * Declares the Retrofit booking endpoints, and every call returns an RxJava Observable. The GET
 * calls carry their arguments as query parameters, while unlock posts form fields.
 */
package com.ixronix.astrology.api.appointment;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.model.appointment.BookInfo;

import rx.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IBookApi {
    @GET("/booking/book")
    Observable<BaseResponse<BookInfo>> book(@Query("augur_id") int augurId);

    @GET("/booking/confirm")
    Observable<BaseResponse<BookInfo>> confirm(@Query("augur_id") int augurId, @Query("preordain_time") long preordainTime, @Query("package_id") int packageId);


    @FormUrlEncoded
    @POST("/booking/unlock")
    Observable<BaseResponse> unlock(@Field("augur_id") int augurId, @Field("preordain_time") long preordainTime, @Field("package_id") int packageId, @Field("type") int type);

    @GET("/booking/get-schedules")
    Observable<BaseResponse<ArrayList<Long>>> getSchedules(@Query("package_id") int packageId, @Query("begin_time") long beginTime, @Query("end_time") long endTime, @Query("augur_id") int augurId);

    /**
     * Unlike the other paths in this interface, this one has no leading slash, so Retrofit
     * resolves it against the base URL's path instead of the host root.
     */
    @GET("booking/has-realtime-augur-idle")
    Observable<BaseResponse<BookStatus>> canBooking();

}

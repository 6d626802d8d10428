/*
 * Declares the Retrofit calendar endpoints. The three POST calls are form encoded, which Retrofit
 * accepts only when the method has at least one @Field parameter. The read call passes its start
 * and end as query parameters.
 */
package com.ixronix.astrology.api.appointment;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.model.appointment.TimeDataWrapper;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ICalendarApi {

    @FormUrlEncoded
    @POST("/user/set-augur-calendar")
    Observable<BaseResponse> setAugurCalendar(@Field("time") int time);


    @FormUrlEncoded
    @POST("/user/unset-augur-calendar")
    Observable<BaseResponse> unsetAugurCalendar(@Field("time") int time);


    @FormUrlEncoded
    @POST("/user/batch-set-augur-calendar")
    Observable<BaseResponse> batchSetAugurCalendar(@Field("week") int week, @Field("moment_time") int momentTime, @Field("is_unset") int isUnset);


    /**
     * Times here are int values, while the booking endpoints use long.
     */
    @GET("/user/get-augur-calendar-time")
    Observable<BaseResponse<TimeDataWrapper>> getAugurCalendarTime(@Query("start_time") int startTime, @Query("end_time") int endTime);

}

package com.ixronix.astrology.api.order;

import com.ixronix.android.data.model.BaseResponse;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service for posting order evaluations.
 */
public interface IApiEvaluation {

    /**
     * userId is sent as obj_id, and the grade is sent as a float.
     */
    @FormUrlEncoded
    @POST("/evaluation/add")
    Observable<BaseResponse> evaluationAdd(@Field("obj_id") int userId, @Field("trade_no") String trade_no, @Field("evaluation_grade") float evaluation_grade, @Field("evaluation_content") String evaluation_content);
}

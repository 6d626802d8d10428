/*
 * Declares the Retrofit feedback endpoints as RxJava Observables: a form post of the text with the
 * picture list, and a paged read of the feedback the user has sent.
 */
package com.ixronix.astrology.api.pay;

import com.ixronix.android.data.model.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface ApiSetting {

    /**
     * pics: the uploaded pictures joined with ",".
     */
    @FormUrlEncoded
    @POST("/feedback/add")
    Observable<BaseResponse> addFeedBack(@Field("content") String content, @Field("pics") String pics);

    /**
     * Pages are requested by number only; the server decides how many entries a page holds.
     */
    @GET("/feedback/list")
    Observable<RespFeedBackList> feedBackList(@Query("page") int page);
}

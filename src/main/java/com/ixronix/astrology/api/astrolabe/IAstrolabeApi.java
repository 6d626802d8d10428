/*
 * Declares the Retrofit astrolabe endpoints, each returning an Observable of a response type. The
 * chart reads are GET calls with query parameters, and the two time-based reads take an int time
 * plus a long offset.
 */
package com.ixronix.astrology.api.astrolabe;

import com.ixronix.astrology.model.astrolabe.RespAstrolabe;
import com.ixronix.astrology.model.astrolabe.RespConstellations;

import rx.Observable;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IAstrolabeApi {

    @FormUrlEncoded
    @POST()
    Observable<RespAstrolabe> createAstrolabe();

    /**
     * Posted without a body or form encoding, so this call sends no parameters.
     */
    @POST("astrolabe/home-page")
    Observable<RespConstellations> homePage();


    @GET("astrolabe/astrolabe")
    Observable<RespAstrolabeInfo> getAstrolabe();

    @GET("astrolabe/user-astrolabe")
    Observable<RespAstrolabeInfo> getUserAstrolabe(@Query("user_id") long user_id);

    @GET("astrolabe/astronomical-astrolabe")
    Observable<RespAstrolabeInfo> getAstronomicalAstrolabe(@Query("time") int time, @Query("offset") long offset);

    @GET("astrolabe/transits-astrolabe")
    Observable<RespAstrolabeInfo> getTransitsAstrolabe(@Query("time") int time, @Query("offset") long offset);

}

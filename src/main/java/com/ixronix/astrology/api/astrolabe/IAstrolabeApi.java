package com.ixronix.astrology.api.astrolabe;

import com.ixronix.astrology.model.astrolabe.RespAstrolabe;
import com.ixronix.astrology.model.astrolabe.RespConstellations;

import e.h_2;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IAstrolabeApi {

    @FormUrlEncoded
    @POST()
    h_2<RespAstrolabe> createAstrolabe();

    @POST("astrolabe/home-page")
    h_2<RespConstellations> homePage();


    @GET("astrolabe/astrolabe")
    h_2<RespAstrolabeInfo> getAstrolabe();

    /**
     * ApiAstrolabe never sends user_id 0 here. It calls getAstrolabe instead.
     */
    @GET("astrolabe/user-astrolabe")
    h_2<RespAstrolabeInfo> getUserAstrolabe(@Query("user_id") long user_id);

}

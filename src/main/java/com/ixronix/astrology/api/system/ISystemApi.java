/*
 * Declares the Retrofit system endpoints, each returned as an RxJava Observable. It covers
 * settings, the about page, share content for a typed object, push-device binding, and unread
 * counts. ApiSystem implements the same interface and adds scheduling to each call.
 */
package com.ixronix.astrology.api.system;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.astrology.model.setting.AboutInfo;
import com.ixronix.astrology.share.ShareData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface ISystemApi {

    @GET("/system/setting")
    Observable<BaseResponse<MSystem>> systemSetting();

    @GET("/system/about")
    Observable<BaseResponse<AboutInfo>> systemAbout();

    /**
     * api_type selects which kind of object to share, and api_object_id identifies it; both are
     * sent as query parameters.
     */
    @GET("/system/share-info")
    Observable<BaseResponse<ShareData>> shareInfo(@Query("api_type") int apiType,
                                                  @Query("api_object_id") String apiObjectId);

    /**
     * Binds the push client id to the logged-in user.
     */
    @FormUrlEncoded
    @POST("/system/bind-device")
    Observable<BaseResponse> bindDevice(@Field("client_id") String clientId);

    /**
     * The result is the unread badge counts that ApiSystem.loadSystemNotification posts on
     * EventBus.
     */
    @GET("/system/notification")
    Observable<BaseResponse<SystemNotification>> systemNotification();
}

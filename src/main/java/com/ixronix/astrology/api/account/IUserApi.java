/*
 * Declares the account-related HTTP endpoints as a Retrofit service interface, each returning an
 * RxJava Observable of the parsed response. GET methods send their arguments as query parameters,
 * while @FormUrlEncoded POST methods send them as form fields. The Gender enum and the GENDER
 * constants hold the integer gender codes that ApiUser converts to and from.
 */
package com.ixronix.astrology.api.account;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.account.resp.RespAreaCodeList;
import com.ixronix.astrology.model.account.resp.RespDistrict;
import com.ixronix.astrology.model.account.resp.RespUser;
import com.ixronix.astrology.model.setting.CollectionInfo;

import rx.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IUserApi {
    /**
     * Integer codes matching Gender.none and Gender.man; ApiUser.toGender also maps 2 to women.
     */
    int GENDER_NONE = 0;
    int GENDER_MAN = 1;

    @GET("/index/get-global-area-code")
    Observable<RespAreaCodeList> getAreaCode(final @Query("version") int version);

    /**
     * 获取区域列表
     */
    @GET("/index/get-global-district")
    Observable<RespDistrict> getGlobalDistrict(final @Query("version") int version);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/index/verify-code")
    Observable<BaseResponse> verifyCode(@Field("area_code") String area_code,
                                 @Field("phone") String phone,
                                 @Field("type") int type);

    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("/index/login")
    Observable<RespUser> login(@Field("area_code") String area_code,
                        @Field("phone") String phone,
                        @Field("verify_code") String verify_code);


    @POST("/index/logout")
    Observable<BaseResponse> logout();


    @FormUrlEncoded
    @POST("/user/update-info")
    Observable<RespUser> updateInfo(@Field("user_id") int user_id,
                             @Field("avatar") String avatar,
                             @Field("name") String name,
                             @Field("gender") String gender,
                             @Field("birth_time") String birth_time,
                             @Field("birth_country") String birth_country,
                             @Field("birth_province") String birth_province,
                             @Field("birth_city") String birth_city,
                             @Field("birth_unknown_hour") String birth_unknown_hour,
                             @Field("birth_unknown_minute") String birth_unknown_minute
    );

    @FormUrlEncoded
    @POST("/user/update-phone")
    Observable<RespUser> updatePhone(@Field("area_code") String areaCode, @Field("phone") String phone, @Field("verify_code") String verifyCode);

    @GET("/user/info")
    Observable<RespUser> userInfo(@Query("user_id") int user_id);

    /**
     * Unlike most paths here, this one has no leading slash, so Retrofit resolves it against the
     * base URL's path rather than the host root. The same holds for the add and delete collection
     * calls below.
     */
    @GET("collection/collection-list")
    Observable<BaseResponse<ArrayList<CollectionInfo>>> getCollection(@Query("page") int page);

    @FormUrlEncoded
    @POST("collection/add")
    Observable<BaseResponse> addCollection(@Field("user_id") int collect_user_id);

    @FormUrlEncoded
    @POST("collection/delete")
    Observable<BaseResponse> deleteCollection(@Field("user_id") int collect_user_id);

    @GET("/user/augur-index")
    Observable<RespAugurIndex> augurIndex();

    /**
     * The augurs ranked by income.
     */
    @GET("/user/rank-list")
    Observable<BaseResponse<ArrayList<User>>> rankList();

    @FormUrlEncoded
    @POST("/user/update-augur-current-order-status")
    Observable<BaseResponse> updateAugurCurrentOrderStatus(@Field("current_order_status") int status);

    /**
     * code is the integer form of each constant, and ApiUser.updateUserInfo sends it as the gender
     * field, so women goes out as "2".
     */
    enum Gender {
        none(0), man(1), women(2);
        public final int code;

        Gender(int i) {
            code = i;
        }
    }

}

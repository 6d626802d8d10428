/*
 * Wraps the Retrofit IUserApi service for account, profile, rank and collection calls, and exposes
 * one shared instance through getInstance. Each endpoint method gets the service from getUserApi
 * and attaches the shared RxSchedulers transformer before returning the Observable, so callers
 * only need to subscribe. The two request-object methods, updateUserInfo and updatePhoneNumber,
 * also copy the returned user into Account when the response is emitted. This keeps the stored
 * account in line with the server's reply.
 */
package com.ixronix.astrology.api.account;

import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.api.ApiCall;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.account.resp.RespAreaCodeList;
import com.ixronix.astrology.model.account.resp.RespDistrict;
import com.ixronix.astrology.model.account.resp.RespUser;
import com.ixronix.astrology.model.setting.CollectionInfo;
import com.ixronix.common.Account;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;

public class ApiUser extends ApiCall<IUserApi> implements IUserApi {
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static ApiUser instance;

    /**
     * Satisfies ApiCall by returning getUserApi(), the same service every endpoint method
     * delegates to.
     */
    @Override
    public IUserApi getService() {
        return getUserApi();
    }

    public static ApiUser getInstance() {
        if (instance == null) {
            instance = new ApiUser();
        }
        return instance;
    }

    /**
     * Maps an integer code to Gender: 0 gives none, 1 gives man and 2 gives women. Any other
     * value, such as 5 or -1, falls back to none.
     */
    public static IUserApi.Gender toGender(final int code) {
        IUserApi.Gender gender;
        switch (code) {
            case GENDER_NONE:
                gender = IUserApi.Gender.none;

                break;
            case IUserApi.GENDER_MAN:
                gender = IUserApi.Gender.man;

                break;
            case 2:
                gender = IUserApi.Gender.women;

                break;
            default:
                gender = IUserApi.Gender.none;
                break;
        }
        return gender;
    }

    @Override
    public Observable<RespAreaCodeList> getAreaCode(final int version) {
        return getUserApi().getAreaCode(version).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResponse> verifyCode(@Field("area_code") String area_code,
                                        @Field("phone") String phone,
                                        @Field("type") int type) {
        return getUserApi().verifyCode(area_code, phone, type).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<RespUser> login(@Field("area_code") String area_code,
                               @Field("phone") String phone,
                               @Field("verify_code") String verify_code) {
        return getUserApi().login(area_code, phone, verify_code).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResponse> logout() {
        return getUserApi().logout().compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<RespDistrict> getGlobalDistrict(final int version) {
        return getUserApi().getGlobalDistrict(version).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<RespUser> updateInfo(int user_id,
                                    String avatar,
                                    String name,
                                    String gender,
                                    String birth_time,
                                    String birth_country,
                                    String birth_province,
                                    String birth_city,
                                    String birth_unknown_hour,
                                    String birth_unknown_minute) {
        return getUserApi().updateInfo(user_id, avatar, name, gender, birth_time, birth_country, birth_province, birth_city, birth_unknown_hour, birth_unknown_minute).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Each absent value becomes a null form field, which Retrofit leaves out of the request, so
     * only set fields are sent besides user_id. For example, a request holding only gender man and
     * a birthTime of 0 sends user_id and gender "1" and no birth_time.
     */
    public Observable<RespUser> updateUserInfo(UserUpdateRequest req) {
        return updateInfo(req.userId,
                req.avatar,
                req.name,
                req.gender == null ? null : "" + req.gender.code,
                req.birthTime == 0 ? null : "" + req.birthTime,
                req.birthCountry == null ? null : req.birthCountry.getCode(),
                req.birthProvince == null ? null : req.birthProvince.getCode(),
                req.birthCity == null ? null : req.birthCity.getCode(),
                req.birthUnknownHour == null ? null : req.birthUnknownHour,
                req.birthUnknownMinute == null ? null : req.birthUnknownMinute
        ).compose(RxSchedulers.applySchedulers()).map(new Func1<RespUser, RespUser>() {
            @Override
            public RespUser call(RespUser respUser) {
                return extractUser(respUser);
            }

            // Stores the server's copy of the user through Account.updateUser and returns the
            // response unchanged, so subscribers still receive the full RespUser.
            public RespUser extractUser(RespUser respUser) {
                Account.updateUser(respUser.getResult());
                return respUser;
            }
        });
    }

    @Override
    public Observable<RespUser> updatePhone(String areaCode, String phone, String verifyCode) {
        return getUserApi().updatePhone(areaCode, phone, verifyCode).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResponse> updateAugurCurrentOrderStatus(int status) {
        return getUserApi().updateAugurCurrentOrderStatus(status).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Sends only the request's areaCode, phone and verifyCode; when a response arrives, the user
     * it carries is written into Account, just as in updateUserInfo.
     */
    public Observable<RespUser> updatePhoneNumber(UserUpdateRequest req) {
        return updatePhone(req.areaCode, req.phone, req.verifyCode).compose(RxSchedulers.applySchedulers()).map(new Func1<RespUser, RespUser>() {
            @Override
            public RespUser call(RespUser respUser) {
                return extractUser(respUser);
            }

            public RespUser extractUser(RespUser respUser) {
                Account.updateUser(respUser.getResult());
                return respUser;
            }
        });
    }

    /**
     * The endpoint methods call this on every request instead of keeping the service in a field,
     * so each call obtains it from ApiClient.getService.
     */
    public IUserApi getUserApi() {
        return ApiClient.getService(IUserApi.class);
    }

    @Override
    public Observable<RespUser> userInfo(int user_id) {
        return getUserApi().userInfo(user_id).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<RespAugurIndex> augurIndex() {
        return getUserApi().augurIndex().compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResponse<ArrayList<User>>> rankList() {
        return getUserApi().rankList().compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResponse<ArrayList<CollectionInfo>>> getCollection(int page) {
        return getUserApi().getCollection(page).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResponse> addCollection(int collect_user_id) {
        return getUserApi().addCollection(collect_user_id).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResponse> deleteCollection(int collect_user_id) {
        return getUserApi().deleteCollection(collect_user_id).compose(RxSchedulers.applySchedulers());
    }
}

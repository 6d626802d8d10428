/*
 * Forwards astrolabe chart requests from a lazily created singleton to IAstrolabeApi, applying
 * RxTransformers.applyDefault() to each stream. getUserAstrolabe is the only method with its own
 * logic: it routes a zero user id to getAstrolabe, which sends no user id at all.
 */
package com.ixronix.astrology.api.astrolabe;

import com.ixronix.android.data.api.ServiceFactory;
import com.ixronix.android.rx.RxTransformers;
import com.ixronix.astrology.api.ApiCall;
import com.ixronix.astrology.model.astrolabe.RespAstrolabe;
import com.ixronix.astrology.model.astrolabe.RespConstellations;

import rx.Observable;

import retrofit2.http.Query;

public class ApiAstrolabe extends ApiCall<IAstrolabeApi> implements IAstrolabeApi {
    private static ApiAstrolabe instance;

    /**
     * Creates the instance lazily with no synchronization; the first caller builds it and every
     * later call returns it.
     */
    public static ApiAstrolabe getInstance() {
        if (instance == null) {
            instance = new ApiAstrolabe();
        }
        return instance;
    }

    @Override
    public IAstrolabeApi getService() {
        return ServiceFactory.create(IAstrolabeApi.class);
    }

    @Override
    public Observable<RespAstrolabe> createAstrolabe() {
        return getService().createAstrolabe().compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<RespConstellations> homePage() {
        return getService().homePage().compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<RespAstrolabeInfo> getAstrolabe() {
        return getService().getAstrolabe().compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<RespAstrolabeInfo> getUserAstrolabe(@Query("user_id") long user_id) {
        // A user_id of 0 never reaches astrolabe/user-astrolabe; getAstrolabe answers it from
        // astrolabe/astrolabe instead, and any other id, including a negative one, is sent
        // unchanged.
        return user_id==0?getAstrolabe():getService().getUserAstrolabe(user_id).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<RespAstrolabeInfo> getAstronomicalAstrolabe(int time, long offset) {
        return getService().getAstronomicalAstrolabe(time, offset).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<RespAstrolabeInfo> getTransitsAstrolabe(int time, long offset) {
        return getService().getTransitsAstrolabe(time, offset).compose(RxTransformers.applyDefault());
    }


}

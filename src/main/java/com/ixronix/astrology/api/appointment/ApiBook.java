package com.ixronix.astrology.api.appointment;

import com.ixronix.android.data.api.ServiceFactory;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.rx.RxTransformers;
import com.ixronix.astrology.api.ApiCall;
import com.ixronix.astrology.model.appointment.BookInfo;

import e.d.p;
import e.h_2;

import java.util.ArrayList;

import retrofit2.http.Query;

/**
 * Wraps IBookApi so every booking call goes through RxTransformers.applyDefault(). confirm also
 * marks the returned BookInfo as an appointment.
 */
public class ApiBook extends ApiCall<IBookApi> implements IBookApi {
    private static ApiBook instance;

    /**
     * Created on the first call and reused after that.
     */
    public static ApiBook getInstance() {
        if (instance == null) {
            instance = new ApiBook();
        }
        return instance;
    }

    @Override
    public IBookApi getService() {
        return ServiceFactory.create(IBookApi.class);
    }

    @Override
    public h_2<BaseResponse<BookInfo>> book(@Query("augur_id") int augurId) {
        return getService().book(augurId).a(RxTransformers.applyDefault());
    }

    @Override
    public h_2<BaseResponse<BookInfo>> confirm(@Query("augur_id") int augurId, @Query("preordain_time") long preordainTime, @Query("package_id") int packageId) {
        // The callback below gets the response after the default transformers have run.
        return getService().confirm(augurId, preordainTime, packageId).a(RxTransformers.applyDefault()).r(new p() {
            @Override
            public Object call(Object o) {
                return markAppointed((BaseResponse) o);
            }

            public BaseResponse<BookInfo> markAppointed(BaseResponse<BookInfo> response) {
                // Only a positive preordain time sets isAppointment. Zero or less leaves the flag
                // as the server sent it.
                if (preordainTime > 0) {
                    response.getResult().isAppointment = true;
                }
                return response;
            }
        });
    }


    @Override
    public h_2<BaseResponse> unlock(int augurId, long preordainTime, int packageId, int type) {
        return getService().unlock(augurId, preordainTime, packageId, type).a(RxTransformers.applyDefault());
    }

    @Override
    public h_2<BaseResponse<ArrayList<Long>>> getSchedules(int packageId, long beginTime, long endTime, int augurId) {
        return getService().getSchedules(packageId, beginTime, endTime, augurId).a(RxTransformers.applyDefault());
    }

    @Override
    public h_2<BaseResponse<BookStatus>> canBooking() {
        return getService().canBooking().a(RxTransformers.applyDefault());
    }
}

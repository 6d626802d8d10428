/*
 * Wraps the booking endpoints of IBookApi behind a lazily created singleton, so callers use
 * ApiBook.getInstance() instead of building a Retrofit service themselves. Each method asks
 * getService() for an implementation, calls the matching endpoint and passes the stream through
 * RxTransformers.applyDefault(). confirm also maps the response so the booking is flagged as
 * appointed.
 */
package com.ixronix.astrology.api.appointment;

import com.ixronix.android.data.api.ServiceFactory;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.rx.RxTransformers;
import com.ixronix.astrology.api.ApiCall;
import com.ixronix.astrology.model.appointment.BookInfo;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;

import retrofit2.http.Query;

public class ApiBook extends ApiCall<IBookApi> implements IBookApi {
    private static ApiBook instance;

    /**
     * Creates the instance on the first call, using a null check with no synchronization; later
     * calls return that same object.
     */
    public static ApiBook getInstance() {
        if (instance == null) {
            instance = new ApiBook();
        }
        return instance;
    }

    @Override
    public IBookApi getService() {
        // No service is cached in this class, so every endpoint call asks ServiceFactory again.
        return ServiceFactory.create(IBookApi.class);
    }

    @Override
    public Observable<BaseResponse<BookInfo>> book(@Query("augur_id") int augurId) {
        return getService().book(augurId).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse<BookInfo>> confirm(@Query("augur_id") int augurId, @Query("preordain_time") long preordainTime, @Query("package_id") int packageId) {
        // The appointment flag is set only after the default transformer has run, and only when a
        // time was sent; with a preordainTime of 0 the result keeps whatever value the server
        // returned.
        return getService().confirm(augurId, preordainTime, packageId).compose(RxTransformers.applyDefault()).map(new Func1() {
            @Override
            public Object call(Object o) {
                return markAppointed((BaseResponse) o);
            }

            public BaseResponse<BookInfo> markAppointed(BaseResponse<BookInfo> response) {
                if (preordainTime > 0) {
                    response.getResult().isAppointment = true;
                }
                return response;
            }
        });
    }


    @Override
    public Observable<BaseResponse> unlock(int augurId, long preordainTime, int packageId, int type) {
        return getService().unlock(augurId, preordainTime, packageId, type).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse<ArrayList<Long>>> getSchedules(int packageId, long beginTime, long endTime, int augurId) {
        return getService().getSchedules(packageId, beginTime, endTime, augurId).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse<BookStatus>> canBooking() {
        return getService().canBooking().compose(RxTransformers.applyDefault());
    }
}

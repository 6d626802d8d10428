/*
 * Exposes the calendar endpoints of ICalendarApi through a lazily created singleton. Each method
 * forwards the call to a newly requested service and applies RxTransformers.applyDefault() to the
 * result. The set, unset and batch calls post form fields and emit a bare BaseResponse, while
 * getAugurCalendarTime reads a time range back as a TimeDataWrapper.
 */
package com.ixronix.astrology.api.appointment;

import com.ixronix.android.data.api.ServiceFactory;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.rx.RxTransformers;
import com.ixronix.astrology.api.ApiCall;
import com.ixronix.astrology.model.appointment.TimeDataWrapper;

import rx.Observable;

public class ApiCalendar extends ApiCall<ICalendarApi> implements ICalendarApi {
    private static ApiCalendar instance;

    public static ApiCalendar getInstance() {
        if (instance == null) {
            instance = new ApiCalendar();
        }
        return instance;
    }

    @Override
    public ICalendarApi getService() {
        return ServiceFactory.create(ICalendarApi.class);
    }


    @Override
    public Observable<BaseResponse> setAugurCalendar(int time) {
        return getService().setAugurCalendar(time).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse> unsetAugurCalendar(int time) {
        return getService().unsetAugurCalendar(time).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse> batchSetAugurCalendar(int week, int momentTime, int isUnset) {
        // week, momentTime and isUnset are sent as the week, moment_time and is_unset form fields
        // without any check or conversion.
        return getService().batchSetAugurCalendar(week, momentTime, isUnset).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse<TimeDataWrapper>> getAugurCalendarTime(int startTime, int endTime) {
        return getService().getAugurCalendarTime(startTime, endTime).compose(RxTransformers.applyDefault());
    }
}

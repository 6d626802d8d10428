/*
 * Wraps the order endpoints of IApiOrder in a singleton held by a nested holder class. Each method
 * requests a service from ServiceFactory, calls the endpoint and applies
 * RxTransformers.applyDefault(). Two methods add behaviour around the call: getAvailableOrder
 * skips the network when no account is logged in, and orderCancel resets the status kept by
 * OrderStatusManager once a response arrives. A one-argument finish overload fills in the finish
 * type for the caller.
 */
package com.ixronix.astrology.api.order;

import com.ixronix.android.data.api.ServiceFactory;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.rx.RxTransformers;
import com.ixronix.astrology.api.ApiCall;
import com.ixronix.astrology.manager.call.OrderStatusManager;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.model.order.RespAstrologyOrder;
import com.ixronix.common.Account;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;

import retrofit2.http.Query;

public class ApiOrder extends ApiCall<IApiOrder> implements IApiOrder {

    /**
     * The instance is built when ApiOrderHolder is first initialized, which happens on the first
     * call here.
     */
    public static ApiOrder getInstance() {
        return ApiOrderHolder.instance;
    }

    @Override
    public IApiOrder getService() {
        return ServiceFactory.create(IApiOrder.class);
    }

    private static class ApiOrderHolder {
        static ApiOrder instance = new ApiOrder();
    }

    @Override
    public Observable<RespAstrologyOrder> getAvailableOrder() {
        // When Account.isLoggedIn() is false, the stream emits a single null and completes with no
        // request and no default transformer, so subscribers must accept a null
        // RespAstrologyOrder.
        return !Account.isLoggedIn() ? Observable.just((RespAstrologyOrder) null) : getService().getAvailableOrder().compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<RespAstrologyOrder> getOrder(String trade_no) {
        return getService().getOrder(trade_no).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse<ArrayList<AstrologyOrder>>> getOrderList(int page, int is_augur) {
        return getService().getOrderList(page, is_augur).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse> remark(String trade_no, String remark) {
        return getService().remark(trade_no, remark).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse> orderCancel(String trade_no) {
        // The status reset runs in map after applyDefault, for every emitted response whatever its
        // content. An error from the request skips the reset and leaves the status unchanged.
        return getService().orderCancel(trade_no).compose(RxTransformers.applyDefault()).map(new Func1() {
            @Override
            public Object call(Object o) {
                return clearCurrentOrder((BaseResponse) o);
            }

            public BaseResponse clearCurrentOrder(BaseResponse response) {
                OrderStatusManager.getInstance().updateStatus(null);
                return response;
            }
        });
    }

    @Override
    public Observable<RespAstrologyOrder> finish(@Query("trade_no") String trade_no, @Query("finish_type") int finish_type) {
        return getService().finish(trade_no, finish_type).compose(RxTransformers.applyDefault());
    }

    /**
     * This overload is not part of IApiOrder. It sends finish_type 0, which matches none of the
     * FINISH_TYPE_1 to FINISH_TYPE_5 constants.
     */
    public Observable<RespAstrologyOrder> finish(@Query("trade_no") String trade_no) {
        return getService().finish(trade_no, 0).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse<BookInfo>> renew(@Query("trade_no") String trade_no) {
        return getService().renew(trade_no).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse<AstrologyOrder>> changeAugur(@Query("trade_no") String trade_no) {
        return getService().changeAugur(trade_no).compose(RxTransformers.applyDefault());
    }

    @Override
    public Observable<BaseResponse<ArrayList<AstrologyOrder>>> currentOrder(int page) {
        return getService().currentOrder(page).compose(RxTransformers.applyDefault());
    }
}

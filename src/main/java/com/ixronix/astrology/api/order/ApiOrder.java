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

import e.d.p;
import e.h_2;

import java.util.ArrayList;

import retrofit2.http.Query;

/**
 * Wraps IApiOrder with RxTransformers.applyDefault(). It also adds login gating to
 * getAvailableOrder and clears order status after a cancel.
 */
public class ApiOrder extends ApiCall<IApiOrder> implements IApiOrder {

    /**
     * The instance is built when ApiOrderHolder is first loaded, on the first call here. JVM class
     * initialisation runs that only once.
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
    public h_2<RespAstrologyOrder> getAvailableOrder() {
        // When no account is logged in, no request is made. A null RespAstrologyOrder is wrapped
        // and returned, so callers must accept null.
        return !Account.isLoggedIn() ? h_2.a((RespAstrologyOrder) null) : getService().getAvailableOrder().a(RxTransformers.applyDefault());
    }

    @Override
    public h_2<RespAstrologyOrder> getOrder(String trade_no) {
        return getService().getOrder(trade_no).a(RxTransformers.applyDefault());
    }

    @Override
    public h_2<BaseResponse<ArrayList<AstrologyOrder>>> getOrderList(int page, int is_augur) {
        return getService().getOrderList(page, is_augur).a(RxTransformers.applyDefault());
    }

    @Override
    public h_2<BaseResponse> remark(String trade_no, String remark) {
        return getService().remark(trade_no, remark).a(RxTransformers.applyDefault());
    }

    @Override
    public h_2<BaseResponse> orderCancel(String trade_no) {
        // Every response that reaches the callback resets OrderStatusManager to null, whatever the
        // response content.
        return getService().orderCancel(trade_no).a(RxTransformers.applyDefault()).r(new p() {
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
    public h_2<RespAstrologyOrder> finish(@Query("trade_no") String trade_no, @Query("finish_type") int finish_type) {
        return getService().finish(trade_no, finish_type).a(RxTransformers.applyDefault());
    }

    /**
     * Sends finish_type 0, which is none of the FINISH_TYPE constants in IApiOrder.
     */
    public h_2<RespAstrologyOrder> finish(@Query("trade_no") String trade_no) {
        return getService().finish(trade_no, 0).a(RxTransformers.applyDefault());
    }

    @Override
    public h_2<BaseResponse<BookInfo>> renew(@Query("trade_no") String trade_no) {
        return getService().renew(trade_no).a(RxTransformers.applyDefault());
    }

    @Override
    public h_2<BaseResponse<AstrologyOrder>> changeAugur(@Query("trade_no") String trade_no) {
        return getService().changeAugur(trade_no).a(RxTransformers.applyDefault());
    }

    @Override
    public h_2<BaseResponse<ArrayList<AstrologyOrder>>> currentOrder(int page) {
        return getService().currentOrder(page).a(RxTransformers.applyDefault());
    }
}

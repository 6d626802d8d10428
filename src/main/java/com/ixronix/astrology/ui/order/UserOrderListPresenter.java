/*
 * Builds the request that loads one page of orders for UserOrderListActivity. It asks for
 * astrologer orders when the signed-in account is an astrologer and for user orders otherwise. It
 * then unwraps the response and stamps that same flag onto each order as is_augur.
 */
package com.ixronix.astrology.ui.order;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.util.ListUtils;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.common.Account;

import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订单列表
 */
public class UserOrderListPresenter extends BaseListFragment2<UserOrderListActivity, List<AstrologyOrder>> {

    @Override
    public Observable<List<AstrologyOrder>> createObservable() {
        // 1 for an astrologer account and 0 otherwise; it is final so the mapping function below
        // can copy it onto each order.
        final int flag = Account.getUser().isAstrologer() ? 1 : 0;
        return ApiOrder.getInstance()
                .getOrderList(dataManager.getPage(), flag)
                .map(new Func1<BaseResponse<ArrayList<AstrologyOrder>>, List<AstrologyOrder>>() {
                    @Override
                    public List<AstrologyOrder> call(BaseResponse<ArrayList<AstrologyOrder>> baseResponse) {
                        // A null or empty result is passed through unchanged, so the list layer
                        // receives exactly what the response held.
                        if (ListUtils.isNotEmpty(baseResponse.getResult())) {
                            for (AstrologyOrder order : baseResponse.getResult()) {
                                order.setIs_augur(flag);
                            }
                        }
                        return baseResponse.getResult();
                    }
                });
    }

}

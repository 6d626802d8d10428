/*
 * Supplies the pages for the astrologer home list. Page 1 calls the augur index API and flattens
 * the result into a list: the AugurIndex header first, then its orders. It also refreshes the
 * cached account user and passes book_info to OrderStatusManager. Later pages call the
 * current-order API and return its order list, which may be null. Orders from both paths are
 * marked with is_augur 1. A load error resets OrderStatusManager with null.
 */
package com.ixronix.astrology.ui.home;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.account.AugurIndex;
import com.ixronix.astrology.api.account.RespAugurIndex;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.manager.call.OrderStatusManager;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.common.Account;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 占星师端数据加载
 */
public class AstrologyHomeLoader extends BaseListFragment2<AstrologerHomeFragment, List> {

    @Override
    public Observable<List> createObservable() {
        // Page 1 is the only page that carries the header, which is why the fragment treats a
        // first page of size 1 as having no orders.
        if (dataManager.getPage() == 1) {
            return ApiUser.getInstance().augurIndex().map(new Func1<RespAugurIndex, List>() {
                @Override
                public List call(RespAugurIndex augurIndex) {
                    ArrayList list = new ArrayList<>();
                    AugurIndex index = augurIndex.getResult();
                    // The cached user is replaced before the list reaches the fragment, so the
                    // refreshOrderStatusSelection call in showPagedData reads the server's order
                    // status.
                    Account.updateUser(index.user);
                    // The count is the size of the order list, so a null list gives 0.
                    index.current_order_count = CollectionUtils.size(index.order);
                    list.add(index);
                    if (index.order != null) {
                        list.addAll(augurIndex.getResult().order);
                        for (AstrologyOrder order : augurIndex.getResult().order) {
                            order.setIs_augur(1);
                        }
                    }
                    OrderStatusManager.getInstance().updateStatus(index.book_info);
                    return list;
                }
            });
        }
        return ApiOrder.getInstance().currentOrder(dataManager.getPage()).map(new Func1<BaseResponse<ArrayList<AstrologyOrder>>, List>() {
            @Override
            public List call(BaseResponse<ArrayList<AstrologyOrder>> response) {
                ArrayList<AstrologyOrder> datas = response.getResult();
                if (datas != null) {
                    for (AstrologyOrder order : datas) {
                        order.setIs_augur(1);
                    }
                }
                // A null result is passed through unchanged; the fragment treats it as empty and
                // turns load-more off.
                return datas;
            }
        });
    }

    @Override
    protected void onLoadError(AstrologerHomeFragment view, Throwable e, Object tag) {
        super.onLoadError(view, e, tag);

        // 异常时候, 清空
        OrderStatusManager.getInstance().updateStatus(null);
    }
}

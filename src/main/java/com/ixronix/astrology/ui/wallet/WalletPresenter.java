/*
 * Loads the wallet's bills and coupons from the wallet API and hands the results to the screen.
 * Responses are unwrapped by the mappers, run on I/O with results on the main thread, and
 * delivered to the view through deliverable actions that null-check it. currentPage tracks the
 * next bill page to request and advances only on success.
 */
package com.ixronix.astrology.ui.wallet;

import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.astrology.api.wallet.ApiWallet;
import com.ixronix.astrology.api.wallet.BillResult;
import com.ixronix.astrology.api.wallet.RespBillList;
import com.ixronix.astrology.api.wallet.RespCouponList;
import com.ixronix.astrology.model.wallet.Coupon;
import com.ixronix.common.Account;

import java.util.ArrayList;

public class WalletPresenter extends RequestPresenter<WalletActivity> {

    private int currentPage = 1;

    /* package */ ApiWallet getApi() {
        return ApiClient.getService(ApiWallet.class);
    }

    public void loadCoupons(int page) {
        // Coupons come from a single request of up to 50 items on the given page, with no paging
        // state kept for them.
        addSubscription(getApi()
            .getCouponList(page, 50)
            .map(CouponListMapper.getInstance())
            .compose(RxSchedulers.applyIoMain())
            .subscribe(new ApiSubscriber<ArrayList<Coupon>>() {
                @Override
                public void onSuccess(ArrayList<Coupon> coupons) {
                    deliverCoupons(coupons);
                }
            }));
    }

    /* package */ static ArrayList extractCoupons(RespCouponList list) {
        return (ArrayList) list.getResult();
    }

    private void deliverCoupons(ArrayList<Coupon> coupons) {
        getDeliverable().deliverTo(CouponsDeliveryAction.create(coupons));
    }

    /* package */ static void showCouponsOn(ArrayList coupons, WalletActivity view) {
        if (view != null) {
            view.showCoupons(coupons);
        }
    }

    public void loadBills(int pageSize) {
        // The page is captured before the request, so success sets currentPage to that page plus
        // one even if another load started meanwhile, and a failure leaves it unchanged so the
        // same page is asked again.
        final int page = currentPage;
        // The after-terminate hook turns the loading indicator off after both success and error.
        addSubscription(getApi()
            .getBillList(page, pageSize)
            .map(BillListMapper.getInstance())
            .compose(RxSchedulers.applyIoMain())
            .doAfterTerminate(HideLoadingAction.create(this))
            .subscribe(new ApiSubscriber<BillResult>() {
                @Override
                public void onSuccess(BillResult billResult) {
                    currentPage = page + 1;
                    deliverBills(billResult);
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    getDeliverable().deliverTo(view -> view.setLoading(false));
                }
            }));
    }

    /* package */ static BillResult extractBills(RespBillList list) {
        return list.getResult();
    }

    final void hideLoading() {
        getDeliverable().deliverTo(view -> view.setLoading(false));
    }

    private void deliverBills(BillResult billResult) {
        // The account's stored cash is updated before the result is delivered to the view.
        Account.updateCash(billResult.cash);
        getDeliverable().deliverTo(BillResultDeliveryAction.create(billResult));
    }

    /* package */ static void showBillsOn(BillResult billResult, WalletActivity view) {
        // The view may be null, in which case nothing is drawn.
        if (view != null) {
            view.showBills(billResult.transaction);
            view.setMoney(billResult.cash);
        }
    }
}

/*
 * Stateless RxJava mapping function that casts each coupon list response and delegates to the
 * wallet presenter to pull out the coupon list.
 */
package com.ixronix.astrology.ui.wallet;

import com.ixronix.astrology.api.wallet.RespCouponList;

import rx.functions.Func1;

final class CouponListMapper implements Func1 {

    private static final CouponListMapper INSTANCE = new CouponListMapper();

    private CouponListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return WalletPresenter.extractCoupons((RespCouponList) o);
    }

}

package com.ixronix.astrology.ui.wallet;

import com.ixronix.astrology.api.wallet.RespCouponList;

import e.d.p;

/**
 * Keeps no state and is shared. It casts each item to RespCouponList for
 * WalletPresenter.extractCoupons.
 */
final class CouponListMapper implements p {

    private static final CouponListMapper INSTANCE = new CouponListMapper();

    private CouponListMapper() {
    }

    public static p getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return WalletPresenter.extractCoupons((RespCouponList) o);
    }

}

package com.ixronix.astrology.ui.wallet;

import e.d.c_2;

import java.util.ArrayList;

/**
 * Holds one coupon page and shows it on the WalletActivity passed to call. showCouponsOn skips a
 * null view.
 */
final class CouponsDeliveryAction implements c_2 {

    private final ArrayList coupons;

    private CouponsDeliveryAction(ArrayList coupons) {
        this.coupons = coupons;
    }

    public static c_2 create(ArrayList coupons) {
        return createInstance(coupons);
    }

    private static c_2 createInstance(ArrayList coupons) {
        return new CouponsDeliveryAction(coupons);
    }

    @Override
    public void call(Object o) {
        WalletPresenter.showCouponsOn(coupons, (WalletActivity) o);
    }

}

/*
 * Deferred view action that holds a fetched coupon list and, when called with the wallet screen,
 * has the presenter add those coupons to it; a non-wallet argument throws ClassCastException.
 */
package com.ixronix.astrology.ui.wallet;

import rx.functions.Action1;

import java.util.ArrayList;

final class CouponsDeliveryAction implements Action1 {

    private final ArrayList coupons;

    private CouponsDeliveryAction(ArrayList coupons) {
        this.coupons = coupons;
    }

    public static Action1 create(ArrayList coupons) {
        return createInstance(coupons);
    }

    private static Action1 createInstance(ArrayList coupons) {
        return new CouponsDeliveryAction(coupons);
    }

    @Override
    public void call(Object o) {
        WalletPresenter.showCouponsOn(coupons, (WalletActivity) o);
    }

}

/*
 * Deferred view action that holds one bill result and, when called with the wallet screen, lets
 * the presenter draw that result's bills and balance on it.
 */
package com.ixronix.astrology.ui.wallet;

import com.ixronix.astrology.api.wallet.BillResult;

import rx.functions.Action1;

final class BillResultDeliveryAction implements Action1 {

    private final BillResult result;

    private BillResultDeliveryAction(BillResult result) {
        this.result = result;
    }

    public static Action1 create(BillResult result) {
        return createInstance(result);
    }

    private static Action1 createInstance(BillResult result) {
        return new BillResultDeliveryAction(result);
    }

    @Override
    public void call(Object o) {
        // A non-wallet argument throws ClassCastException.
        WalletPresenter.showBillsOn(result, (WalletActivity) o);
    }
}

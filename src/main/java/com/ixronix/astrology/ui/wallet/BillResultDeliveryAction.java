package com.ixronix.astrology.ui.wallet;

import com.ixronix.astrology.api.wallet.BillResult;

import e.d.c_2;

/**
 * Holds one BillResult and shows it on the WalletActivity passed to call. showBillsOn skips a null
 * view.
 */
final class BillResultDeliveryAction implements c_2 {

    private final BillResult result;

    private BillResultDeliveryAction(BillResult result) {
        this.result = result;
    }

    public static c_2 create(BillResult result) {
        return createInstance(result);
    }

    private static c_2 createInstance(BillResult result) {
        return new BillResultDeliveryAction(result);
    }

    @Override
    public void call(Object o) {
        WalletPresenter.showBillsOn(result, (WalletActivity) o);
    }
}

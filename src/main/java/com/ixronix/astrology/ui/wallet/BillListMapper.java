/*
 * Stateless RxJava mapping function that casts a bill list response and hands it to the wallet
 * presenter to unwrap the bill result.
 */
package com.ixronix.astrology.ui.wallet;

import com.ixronix.astrology.api.wallet.RespBillList;

import rx.functions.Func1;

final class BillListMapper implements Func1 {
    private static final BillListMapper INSTANCE = new BillListMapper();

    private BillListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return WalletPresenter.extractBills((RespBillList) o);
    }

}

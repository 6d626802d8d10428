/*
 * Zero-argument RxJava action bound to one wallet presenter; calling it asks that presenter to
 * turn off the wallet screen's loading state, which lets it serve as a stream's after-terminate
 * hook.
 */
package com.ixronix.astrology.ui.wallet;

import rx.functions.Action0;

final class HideLoadingAction implements Action0 {

    private final WalletPresenter presenter;

    private HideLoadingAction(WalletPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(WalletPresenter presenter) {
        return createInstance(presenter);
    }

    private static Action0 createInstance(WalletPresenter presenter) {
        return new HideLoadingAction(presenter);
    }

    @Override
    public void call() {
        presenter.hideLoading();
    }
}

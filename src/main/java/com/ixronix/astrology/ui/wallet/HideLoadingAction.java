package com.ixronix.astrology.ui.wallet;

import e.d.b_2;

/**
 * Holds the presenter so that call() can hide the wallet's progress bar through hideLoading.
 */
final class HideLoadingAction implements b_2 {

    private final WalletPresenter presenter;

    private HideLoadingAction(WalletPresenter presenter) {
        this.presenter = presenter;
    }

    public static b_2 create(WalletPresenter presenter) {
        return createInstance(presenter);
    }

    private static b_2 createInstance(WalletPresenter presenter) {
        return new HideLoadingAction(presenter);
    }

    @Override
    public void call() {
        presenter.hideLoading();
    }
}

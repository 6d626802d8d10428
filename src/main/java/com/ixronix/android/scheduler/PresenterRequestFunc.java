package com.ixronix.android.scheduler;

import com.ixronix.android.rx.RequestPresenter;

import e.h_2;

/**
 * 显示presenter 进度条，
 *
 */
final class PresenterRequestFunc implements h_2.d_2 {

    private final RequestPresenter presenter;
    private final int resId;

    private PresenterRequestFunc(RequestPresenter presenter, int resId) {
        this.presenter = presenter;
        this.resId = resId;
    }

    public static h_2.d_2 create(RequestPresenter presenter, int resId) {
        return new PresenterRequestFunc(presenter, resId);
    }

    @Override
    public h_2 call(Object observable) {
        // Same shape as ActivityRequestFunc, but shows resId as a message and ends with
        // finishView.
        return ((h_2) observable).b(ShowMessageResOnMain.create(presenter, resId))
                .f(FinishViewOnMain.create(presenter));
    }
}

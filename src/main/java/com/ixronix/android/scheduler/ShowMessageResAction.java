/*
 * Action0 that passes resId to presenter.showMessageRes, on whatever thread runs it;
 * ShowMessageResOnMain schedules it on the main thread when a PresenterRequestFunc stream is
 * subscribed.
 */
package com.ixronix.android.scheduler;

import com.ixronix.android.rx.RequestPresenter;

/**
 * 显示提示
 *
 */
final class ShowMessageResAction implements rx.functions.Action0 {

    private final RequestPresenter presenter;
    private final int resId;

    private ShowMessageResAction(RequestPresenter presenter, int resId) {
        this.presenter = presenter;
        this.resId = resId;
    }

    public static rx.functions.Action0 create(RequestPresenter presenter, int resId) {
        return new ShowMessageResAction(presenter, resId);
    }

    @Override
    public void call() {
        presenter.showMessageRes(resId);
    }
}

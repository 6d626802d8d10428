/*
 * Action0 that calls finishView on the held RequestPresenter, on whatever thread runs it;
 * FinishViewOnMain wraps it so it runs on the main thread.
 */
package com.ixronix.android.scheduler;

import com.ixronix.android.rx.RequestPresenter;

/**
 * 关闭View
 *
 */
final class FinishViewAction implements rx.functions.Action0 {

    private final RequestPresenter presenter;

    private FinishViewAction(RequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action0 create(RequestPresenter presenter) {
        return new FinishViewAction(presenter);
    }

    @Override
    public void call() {
        presenter.finishView();
    }
}

/*
 * Termination hook for PresenterRequestFunc. Whatever thread ends the stream, calling this queues
 * presenter.finishView onto the Android main thread through a new main-thread worker.
 */
package com.ixronix.android.scheduler;

import com.ixronix.android.rx.RequestPresenter;

/**
 * 关闭View
 *
 */
final class FinishViewOnMain implements rx.functions.Action0 {

    private final RequestPresenter presenter;

    private FinishViewOnMain(RequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action0 create(RequestPresenter presenter) {
        return new FinishViewOnMain(presenter);
    }

    @Override
    public void call() {
        // Schedules FinishViewAction through AndroidSchedulers.mainThread(); finishView is never called from here.
        rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(FinishViewAction.create(presenter));
    }
}

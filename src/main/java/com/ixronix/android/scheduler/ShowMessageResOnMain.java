/*
 * Subscribe hook for PresenterRequestFunc. It runs on the subscribing thread and only queues
 * ShowMessageResAction on the Android main thread, so the presenter's message call is made there
 * whichever thread subscribes.
 */
package com.ixronix.android.scheduler;

import com.ixronix.android.rx.RequestPresenter;

/**
 * 在主线程显示提示
 *
 */
final class ShowMessageResOnMain implements rx.functions.Action0 {

    private final RequestPresenter presenter;
    /**
     * String resource id; RxSchedulers.bindPresenter(presenter) passes R.string.loading.
     */
    private final int resId;

    private ShowMessageResOnMain(RequestPresenter presenter, int resId) {
        this.presenter = presenter;
        this.resId = resId;
    }

    public static rx.functions.Action0 create(RequestPresenter presenter, int resId) {
        return new ShowMessageResOnMain(presenter, resId);
    }

    @Override
    public void call() {
        // Posts ShowMessageResAction through AndroidSchedulers.mainThread() and does not call the presenter itself.
        rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(ShowMessageResAction.create(presenter, resId));
    }
}

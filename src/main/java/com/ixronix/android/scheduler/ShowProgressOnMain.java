/*
 * Subscribe hook for ActivityRequestFunc. It runs on the subscribing thread and only queues
 * ShowProgressAction on the Android main thread, so showProgress is called there whichever thread
 * subscribes.
 */
package com.ixronix.android.scheduler;

import com.ixronix.android.app.ActivityHost;

/**
 * 在主线程上显示进度条
 *
 */
final class ShowProgressOnMain implements rx.functions.Action0 {

    private final ActivityHost activity;
    /**
     * String resource id; RxSchedulers.bindActivity(activity) passes R.string.loading.
     */
    private final int resId;

    private ShowProgressOnMain(ActivityHost activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    public static rx.functions.Action0 create(ActivityHost activity, int resId) {
        return new ShowProgressOnMain(activity, resId);
    }

    @Override
    public void call() {
        // Posts ShowProgressAction through AndroidSchedulers.mainThread() instead of calling showProgress from
        // here.
        rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(ShowProgressAction.create(activity, resId));
    }
}

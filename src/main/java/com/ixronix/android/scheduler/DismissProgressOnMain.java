/*
 * Termination hook for ActivityRequestFunc. Whatever thread ends the stream, calling this queues
 * the progress dismissal onto the Android main thread through a new main-thread worker.
 */
package com.ixronix.android.scheduler;

import com.ixronix.android.app.ActivityHost;

/**
 * 在Main线程去消除进度条
 *
 */
final class DismissProgressOnMain implements rx.functions.Action0 {

    private final ActivityHost activity;

    private DismissProgressOnMain(ActivityHost activity) {
        this.activity = activity;
    }

    public static rx.functions.Action0 create(ActivityHost activity) {
        return new DismissProgressOnMain(activity);
    }

    @Override
    public void call() {
        // Does not dismiss directly; it schedules a DismissProgressAction through AndroidSchedulers.mainThread().
        rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(DismissProgressAction.create(activity));
    }
}

/*
 * Action0 that calls showProgress(resId) on the held ActivityHost, on whatever thread runs it;
 * ShowProgressOnMain schedules it on the main thread when an ActivityRequestFunc stream is
 * subscribed.
 */
package com.ixronix.android.scheduler;

import com.ixronix.android.app.ActivityHost;

/**
 * 显示进度条
 *
 */
final class ShowProgressAction implements rx.functions.Action0 {

    private final ActivityHost activity;
    private final int resId;

    private ShowProgressAction(ActivityHost activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    public static rx.functions.Action0 create(ActivityHost activity, int resId) {
        return new ShowProgressAction(activity, resId);
    }

    @Override
    public void call() {
        activity.showProgress(resId);
    }
}

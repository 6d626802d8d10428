/*
 * Action0 that calls dismissProgress on the held ActivityHost, on whatever thread runs it;
 * DismissProgressOnMain schedules it on the main thread.
 */
package com.ixronix.android.scheduler;

import com.ixronix.android.app.ActivityHost;

/**
 * 消除进度条
 *
 */
final class DismissProgressAction implements rx.functions.Action0 {

    private final ActivityHost activity;

    private DismissProgressAction(ActivityHost activity) {
        this.activity = activity;
    }

    public static rx.functions.Action0 create(ActivityHost activity) {
        return new DismissProgressAction(activity);
    }

    @Override
    public void call() {
        activity.dismissProgress();
    }
}

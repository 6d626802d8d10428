package com.ixronix.android.scheduler;

import com.ixronix.android.app.ActivityHost;

import e.h_2;

/**
 * 显示进度条
 *
 */
final class ActivityRequestFunc implements h_2.d_2 {

    private final ActivityHost activity;
    private final int resId;

    private ActivityRequestFunc(ActivityHost activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    public static h_2.d_2 create(ActivityHost activity, int resId) {
        return new ActivityRequestFunc(activity, resId);
    }

    @Override
    public h_2 call(Object observable) {
        // Show is attached with b and dismiss with f; each posts its own work to the main thread.
        return ((h_2) observable).b(ShowProgressOnMain.create(activity, resId))
                .f(DismissProgressOnMain.create(activity));
    }
}

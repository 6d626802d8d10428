package com.ixronix.android.scheduler;

import com.ixronix.android.app.ActivityHost;

/**
 * 在主线程上显示进度条
 *
 */
final class ShowProgressOnMain implements e.d.b_2 {

    private final ActivityHost activity;
    private final int resId;

    private ShowProgressOnMain(ActivityHost activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    public static e.d.b_2 create(ActivityHost activity, int resId) {
        return new ShowProgressOnMain(activity, resId);
    }

    @Override
    public void call() {
        // Posts ShowProgressAction through e.a.b.a_2.a() instead of calling showProgress from
        // here.
        e.a.b.a_2.a().a().a(ShowProgressAction.create(activity, resId));
    }
}

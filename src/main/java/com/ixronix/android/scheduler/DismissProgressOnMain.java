package com.ixronix.android.scheduler;

import com.ixronix.android.app.ActivityHost;

/**
 * 在Main线程去消除进度条
 *
 */
final class DismissProgressOnMain implements e.d.b_2 {

    private final ActivityHost activity;

    private DismissProgressOnMain(ActivityHost activity) {
        this.activity = activity;
    }

    public static e.d.b_2 create(ActivityHost activity) {
        return new DismissProgressOnMain(activity);
    }

    @Override
    public void call() {
        // Does not dismiss directly; it schedules a DismissProgressAction through e.a.b.a_2.a().
        e.a.b.a_2.a().a().a(DismissProgressAction.create(activity));
    }
}

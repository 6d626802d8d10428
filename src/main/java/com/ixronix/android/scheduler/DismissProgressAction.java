package com.ixronix.android.scheduler;

import com.ixronix.android.app.ActivityHost;

/**
 * 消除进度条
 *
 */
final class DismissProgressAction implements e.d.b_2 {

    private final ActivityHost activity;

    private DismissProgressAction(ActivityHost activity) {
        this.activity = activity;
    }

    public static e.d.b_2 create(ActivityHost activity) {
        return new DismissProgressAction(activity);
    }

    @Override
    public void call() {
        // Calls the host directly; DismissProgressOnMain is what schedules this.
        activity.dismissProgress();
    }
}

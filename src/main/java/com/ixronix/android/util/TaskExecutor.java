package com.ixronix.android.util;

import com.ixronix.android.scheduler.SingleThreadExecutor;

/**
 * Runs tasks in the background, one at a time in submission order (the shared
 * SingleThreadExecutor).
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        SingleThreadExecutor.getInstance().execute(runnable);
    }
}

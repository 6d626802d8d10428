/*
 * Adapts a plain Runnable to Action0 so that it can be scheduled on an RxJava worker;
 * RxSchedulers.runInBackground schedules it on the computation scheduler.
 */
package com.ixronix.android.scheduler;

/**
 * 运行在某个线程
 *
 * @warn default thread is {@link rx.schedulers.Schedulers#computation()}
 *
 */
final class RunnableAction implements rx.functions.Action0 {

    private final Runnable runnable;

    private RunnableAction(Runnable runnable) {
        this.runnable = runnable;
    }

    public static rx.functions.Action0 create(Runnable runnable) {
        return new RunnableAction(runnable);
    }

    @Override
    public void call() {
        runnable.run();
    }
}

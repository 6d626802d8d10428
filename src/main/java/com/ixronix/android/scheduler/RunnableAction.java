package com.ixronix.android.scheduler;

/**
 * 运行在某个线程
 *
 * @warn default thread is {@link e.i.c_2#d()}
 *
 */
final class RunnableAction implements e.d.b_2 {

    private final Runnable runnable;

    private RunnableAction(Runnable runnable) {
        this.runnable = runnable;
    }

    public static e.d.b_2 create(Runnable runnable) {
        return new RunnableAction(runnable);
    }

    @Override
    public void call() {
        // Exceptions from the runnable are not caught here and reach the worker.
        runnable.run();
    }
}

/*
 * Process-wide Executor backed by a single worker thread named RxSingleExecutor, so commands
 * passed to execute run one after another in submission order. RxSchedulers turns it into a
 * Scheduler.
 */
package com.ixronix.android.scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程的线程池
 *
 */
public class SingleThreadExecutor implements Executor {

    public final static String THREAD_NAME = "RxSingleExecutor";

    private static class Holder {
        /**
         * Holder is initialized on the first getInstance call, so the JVM builds the executor
         * lazily and only once.
         */
        private static SingleThreadExecutor INSTANCE = new SingleThreadExecutor();
    }

    private SingleThreadExecutor() {
        executor = Executors.newSingleThreadExecutor(new rx.internal.util.RxThreadFactory(THREAD_NAME));
    }

    private ExecutorService executor;

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static SingleThreadExecutor getInstance() {
        return SingleThreadExecutor.Holder.INSTANCE;
    }
}

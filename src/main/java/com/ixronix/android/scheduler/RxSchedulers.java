/*
 * Static entry point for stream transformers and one-off background work. bindActivity and
 * bindPresenter hook progress or message display to a stream's subscription and its dismissal to
 * termination. ioToMain moves subscription to io and delivery to the main thread. The remaining
 * transformer methods forward to one of these or to RxTransformers.applyDefault.
 * runOnSingleExecutor and runInBackground schedule single actions on the one-thread executor or on
 * the computation scheduler.
 */
package com.ixronix.android.scheduler;

import android.support.annotation.StringRes;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.android.rx.RxTransformers;
import com.ixronix.res.R;

import rx.Observable;
import rx.Scheduler;

/**
 * 提供线程切换，并且和activity,进度条绑定，方便UI显示
 *
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> bindActivity(ActivityHost activity) {
        return bindActivity(activity, R.string.loading);
    }

    /**
     * Only adds show and dismiss hooks; combine with ioToMain when the work must leave the
     * subscribing thread.
     */
    public static <T> Observable.Transformer<T, T> bindActivity(ActivityHost activity, @StringRes int resId) {
        return ActivityRequestFunc.create(activity, resId);
    }

    public static <T> Observable.Transformer<T, T> bindPresenter(RequestPresenter presenter) {
        return bindPresenter(presenter, R.string.loading);
    }

    public static <T> Observable.Transformer<T, T> bindPresenter(RequestPresenter presenter, @StringRes int resId) {
        return PresenterRequestFunc.create(presenter, resId);
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return ObserveOnMainFunc.instance();
    }

    /**
     * Every Scheduler built here wraps the same single thread, so their tasks run one at a time.
     */
    public static Scheduler      singleExecutorScheduler() {
        return rx.schedulers.Schedulers.from(SingleThreadExecutor.getInstance());
    }

    /**
     * Each call uses a fresh worker, yet actions from separate calls still queue behind each other
     * on the one executor thread.
     */
    public static void runOnSingleExecutor(rx.functions.Action0 action1) {
        rx.schedulers.Schedulers.from(SingleThreadExecutor.getInstance()).createWorker().schedule(action1);
    }

    //run runnable on a worker of scheduler computation()
    public static void runInBackground(Runnable runnable) {
        rx.schedulers.Schedulers.computation().createWorker().schedule(RunnableAction.create(runnable));
    }

    /**
     * ioToMain plus the response check of RxTransformers.applyDefault: an error envelope arrives
     * as an ApiException, so operators after it only see success envelopes.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return RxTransformers.applyDefault();
    }

    /**
     * Unlike applySchedulers(), this adds only the presenter message and finishView hooks, with no
     * thread switch and no response check.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers(RequestPresenter presenter) {
        return bindPresenter(presenter);
    }

    public static <T> Observable.Transformer<T, T> applyIoMain() {
        return ioToMain();
    }

    public static <T> Observable.Transformer<T, T> ioMain() {
        return ioToMain();
    }

    public static <T> Observable.Transformer<T, T> scheduler() {
        return ioToMain();
    }

    /**
     * Like bindLifecycle below, this only attaches progress show and dismiss; nothing here
     * unsubscribes when the activity goes away.
     */
    public static <T> Observable.Transformer<T, T> bind(ActivityHost activity) {
        return bindActivity(activity);
    }

    public static <T> Observable.Transformer<T, T> bindLifecycle(ActivityHost activity) {
        return bindActivity(activity);
    }
}

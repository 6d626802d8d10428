package com.ixronix.android.scheduler;

import android.support.annotation.an;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.res.R;

import e.h_2;
import e.k_2;

/**
 * 提供线程切换，并且和activity,进度条绑定，方便UI显示
 *
 */
public class RxSchedulers {

    /**
     * Uses R.string.loading as the progress text.
     */
    public static <T> h_2.d_2<T, T> bindActivity(ActivityHost activity) {
        return bindActivity(activity, R.string.loading);
    }

    public static <T> h_2.d_2<T, T> bindActivity(ActivityHost activity, @an int resId) {
        return ActivityRequestFunc.create(activity, resId);
    }

    /**
     * Uses R.string.loading as the message text.
     */
    public static <T> h_2.d_2<T, T> bindPresenter(RequestPresenter presenter) {
        return bindPresenter(presenter, R.string.loading);
    }

    public static <T> h_2.d_2<T, T> bindPresenter(RequestPresenter presenter, @an int resId) {
        return PresenterRequestFunc.create(presenter, resId);
    }

    /**
     * Returns one shared instance on every call.
     */
    public static <T> h_2.d_2<T, T> ioToMain() {
        return ObserveOnMainFunc.instance();
    }

    /**
     * Every call wraps the same SingleThreadExecutor instance.
     */
    public static k_2      singleExecutorScheduler() {
        return e.i.c_2.a(SingleThreadExecutor.getInstance());
    }

    /**
     * Runs the action on that same shared executor.
     */
    public static void runOnSingleExecutor(e.d.b_2 action1) {
        e.i.c_2.a(SingleThreadExecutor.getInstance()).a().a(action1);
    }

    //run runnable on a worker of scheduler d()
    public static void runInBackground(Runnable runnable) {
        e.i.c_2.d().a().a(RunnableAction.create(runnable));
    }
}

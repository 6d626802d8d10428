/*
 * Coordinates two-stage creation of a ContextOwner. In async mode the constructor starts a
 * background task that inflates the owner's layout ids, waits until the owner has an intent, asks
 * it for data through obtainViews and pushes the resulting ContextResult into a BehaviorSubject.
 * create() subscribes to that subject on the main thread and hands the result to onContextCreated,
 * and complete() then publishes the owner through a second subject read via getManagerObservable.
 * destroy() sets a volatile flag checked before each hand-off and completes both subjects. Because
 * the subjects replay their last value, create() may run before or after the background work
 * finishes.
 */
package com.ixronix.android.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.TaskExecutor;

import rx.Observable;
import rx.Subscriber;

/**
 * 管理异步初始化过程,没有硬性编写的规则,需要实现ContextOwner
 */
public class ContextManager {

    private ContextOwner              owner;
    /**
     * managerSubject emits the owner after complete(); contextSubject carries the result from the
     * background task to create().
     */
    private rx.subjects.BehaviorSubject<ActivityHost> managerSubject;
    private rx.subjects.BehaviorSubject<ContextResult> contextSubject;
    /**
     * Volatile because it is written on the main thread and read by the background task.
     */
    private volatile boolean destroyed;
    private long    startTime;
    private String  tag;

    /**
     * 初始化过程: 1.并发
     * 2.inflate views
     * 3.获取初始化ContextResult数据
     */
    public ContextManager(final ContextOwner contextOwner) {
        contextSubject = rx.subjects.BehaviorSubject.create();
        managerSubject = rx.subjects.BehaviorSubject.create();
        startTime = System.currentTimeMillis();
        owner = contextOwner;
        tag = "ContextManager " + owner.getClass().getSimpleName();

        // Async mode: the whole chain runs on a TaskExecutor thread, because the Observable from
        // inflateViews inflates on the thread that subscribes to it.
        if (contextOwner.isAsyncInit()) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    inflateViews(contextOwner.getViewIds()).subscribe(new rx.functions.Action1<ContextResult>() {
                        @Override
                        public void call(ContextResult contextResult) {
                            // Busy-waits in 16 ms steps until the owner reports an intent; an
                            // interrupt ends the wait and continues with obtainViews.
                            while (contextOwner.hasNoIntent()) {// intent is ready ?
                                try {
                                    Thread.sleep(16);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            contextOwner.obtainViews(contextResult).subscribe(new rx.functions.Action1<ContextResult>() {
                                @Override
                                public void call(ContextResult contextResult) {// do load data
                                    // A result that arrives after destroy() is dropped; the logged
                                    // time counts from construction.
                                    if (!destroyed) {
                                        DebugLog.elapsedTime(tag + " 耗时操作完成", startTime);
                                        contextSubject.onNext(contextResult);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // Sync mode seeds an empty result so that a later create() still receives one value.
            contextSubject.onNext(new ContextResult());
        }
    }

    /**
     * 订阅事件处理后续初始化内容
     */
    public void create(final Bundle savedInstanceState) {
        DebugLog.elapsedTime(tag + " Context onCreate call ", startTime);
        // observeOn moves delivery to the main thread; because contextSubject is a
        // BehaviorSubject, a value emitted before this subscription is still delivered.
        contextSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<ContextResult>() {
                    @Override
                    public void call(ContextResult contextResult) {
                        performCreate(savedInstanceState, contextResult);
                    }
                });
    }

    void performCreate(Bundle savedInstanceState, ContextResult contextResult) {
        if (destroyed) {
            return;
        }
        DebugLog.elapsedTime(tag + " onCreate call " + Thread.currentThread().getName(), startTime);
        // An exception from onContextCreated is only printed; complete() is then skipped, so
        // getManagerObservable never emits the owner.
        try {
            // init main content
            owner.onContextCreated(savedInstanceState, contextResult);
            complete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void complete() {
        // Completing contextSubject first means no later result reaches create()'s subscriber; the
        // owner is then published to manager subscribers.
        contextSubject.onCompleted();
        managerSubject.onNext((ActivityHost) owner);
    }

    public void destroy() {
        destroyed = true;
        // Subscribers of either subject receive onCompleted; manager subscribers never see the
        // owner if setup had not completed.
        owner = null;
        contextSubject.onCompleted();
        managerSubject.onCompleted();
    }

    /**
     * 获取订阅者
     */
    public Observable getManagerObservable() {
        return managerSubject.asObservable();
    }

    /**
     * inflate view一旦成功会去setViewAndNotify().
     * setViewAndNotify会判断所有View是否都为不为空,最后一个回调才能主动触发订阅事件.
     * 如果其中任意一个view为空(inflate失败)会再次重试
     */
    Observable<ContextResult> inflateViews(final Integer[] ids) {
        // For null or empty ids the result has no views array and is emitted at once. Otherwise
        // the Observable is cold: every id is inflated on each subscribe, on the subscribing
        // thread. For example, three ids give a three-slot array that is emitted only once all
        // three slots hold a view, whichever fills last.
        final ContextResult result = new ContextResult();
        if (ids != null && ids.length > 0) {
            result.setViews(new View[ids.length]);
            return Observable.create(new Observable.OnSubscribe<ContextResult>() {
                @Override
                public void call(Subscriber<? super ContextResult> subscriber) {
                    for (int i = 0; i < ids.length; i++) {
                        inflateAt(ids, i, subscriber, result);
                    }
                }
            });
        } else {
            return Observable.just(result);
        }
    }

    /**
     * inflate失败时延迟100ms再重试一次
     */
    private void inflateAt(final Integer[] ids, final int index, final Subscriber<? super ContextResult> subscriber, final ContextResult result) {
        // time marks the first attempt, so the time logged for a retry includes the 100 ms delay.
        final long time = System.currentTimeMillis();
        try {
            // Inflates with the top activity as context, or with the application context when no
            // activity is registered.
            View inflate = LayoutInflater.from(ActivityUtil.getTopActivity() == null ? AppContext.get() : ActivityUtil.getTopActivity())
                    .inflate(ids[index], null);
            DebugLog.elapsedTime(tag + " inflate time " + Integer.toHexString(ids[index]), time);
            setViewAndNotify(ids, index, subscriber, result, inflate);
        } catch (final Throwable c) {
            Log.w(tag, "inflate error1", c);
            // One retry after 100 ms; if it also fails, null is passed on and setViewAndNotify
            // ignores it, so that slot stays empty and no result is emitted.
            ActivityUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View inflate = null;
                    try {
                        inflate = LayoutInflater.from(ActivityUtil.getTopActivity())
                                .inflate(ids[index], null);
                    } catch (Throwable e) {
                        Log.w(tag, "inflate error2", e);
                    }
                    if (inflate != null) {
                        DebugLog.elapsedTime(tag + " inflate time " + Integer.toHexString(ids[index]), time);
                    }
                    setViewAndNotify(ids, index, subscriber, result, inflate);
                }
            }, 100);
        }
    }

    private boolean isRecoverable(RuntimeException e) {
        return false;
    }

    private void setViewAndNotify(final Integer[] ids, final int index, final Subscriber<? super ContextResult> subscriber, final ContextResult result, final View inflate) {
        if (inflate != null) {
            // Synchronized because a retry runs from a posted Runnable while other slots may be
            // filled on the subscribing thread; the slot write and the all-filled check happen
            // together, so only the fill that completes the array emits, exactly once.
            synchronized (result) {
                result.getViews()[index] = inflate;
                boolean ok = true;
                for (final View view : result.getViews()) {
                    ok &= view != null;
                }
                if (ok) {
                    subscriber.onNext(result);
                }
            }
        }
    }

    public static class ContextResult<T> {
        /**
         * One slot per layout id, in the order returned by getViewIds.
         */
        View[] views;
        /**
         * Carries data an owner attaches in obtainViews; ContextManager never sets it.
         */
        T value;

        public View[] getViews() {
            return views;
        }

        public ContextResult<T> setViews(View[] views) {
            this.views = views;
            return this;
        }

        public T getValue() {
            return value;
        }

        public ContextResult<T> setValue(T value) {
            this.value = value;
            return this;
        }
    }

    /**
     * #应用结构复杂,此类当作内容设置的订阅者,去设置初始化视图
     * #ContextManager会管理初始化视图和数据的时机,例如setContentView().回调中View为空的时候,"e.printStackTrace()"
     */
    public interface ContextOwner {

        /**
         * 是否异步onCreate
         */
        boolean isAsyncInit();

        /**
         * equals owner
         */
        ActivityHost asContext();

        /**
         * 获取view,系统会去inflate所有view
         */
        Integer[] getViewIds();

        /**
         * inflate完成后调用,返回初始化数据
         */
        Observable<ContextManager.ContextResult> obtainViews(ContextResult viewsResult);

        /**
         * Called on the main thread through create() in async mode, or directly by the owner in
         * sync mode, as BaseActivity does.
         */
        void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult<?> viewsResult);

        /**
         * Polled from the background task; while it returns true the async chain keeps waiting.
         */
        boolean hasNoIntent();
    }
}

/*
 * Transformer that ties a stream to an ActivityHost's progress display. On subscribe it posts
 * showProgress(resId) to the main thread, and after onCompleted or onError it posts
 * dismissProgress there.
 */
package com.ixronix.android.scheduler;

import com.ixronix.android.app.ActivityHost;

import rx.Observable;

/**
 * 显示进度条
 *
 */
final class ActivityRequestFunc implements Observable.Transformer {

    private final ActivityHost activity;
    private final int resId;

    private ActivityRequestFunc(ActivityHost activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    public static Observable.Transformer create(ActivityHost activity, int resId) {
        return new ActivityRequestFunc(activity, resId);
    }

    @Override
    public Observable call(Object observable) {
        // doAfterTerminate fires only on completion or error, so a stream that is just
        // unsubscribed leaves the progress showing.
        return ((Observable) observable).doOnSubscribe(ShowProgressOnMain.create(activity, resId))
                .doAfterTerminate(DismissProgressOnMain.create(activity));
    }
}

/*
 * Shared stateless Transformer: subscription work runs on the RxJava io scheduler and
 * notifications are delivered on the Android main thread. RxSchedulers exposes it through ioToMain
 * and its aliases.
 */
package com.ixronix.android.scheduler;

import rx.Observable;

/**
 * 从观察到主线程
 * NonBlock
 *
 */
final class ObserveOnMainFunc implements Observable.Transformer {

    private final static ObserveOnMainFunc INSTANCE = new ObserveOnMainFunc();

    private ObserveOnMainFunc() {
    }

    public static Observable.Transformer instance() {
        return INSTANCE;
    }

    @Override
    public Observable call(Object observable) {
        return ((Observable) observable).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}

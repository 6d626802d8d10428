/*
 * Deferred subscription factory that holds an Observable and its two callbacks. Each call()
 * subscribes them afresh and returns the new Subscription, which lets a restartable start the
 * request again later.
 */
package com.ixronix.android.rx;

import rx.functions.Action1;
import rx.functions.Func0;
import rx.Observable;

final class SubscribeCall implements Func0 {
    private final Observable observable;
    private final Action1 onSuccess;
    private final Action1 onError;

    private SubscribeCall(Observable observable, Action1 onSuccess, Action1 onError) {
        this.observable = observable;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    public static Func0 of(Observable observable, Action1 onNext, Action1 onError) {
        return new SubscribeCall(observable, onNext, onError);
    }

    @Override
    public Object call() {
        return observable.subscribe(onSuccess, onError);
    }

}

package com.ixronix.android.rx;

import e.d.c_2;
import e.d.o;
import e.h_2;

/**
 * Holds the observable and callbacks; subscribing waits until call() runs.
 */
final class SubscribeCall implements o {
    private final h_2 observable;
    private final c_2 onSuccess;
    private final c_2 onError;

    private SubscribeCall(h_2 observable, c_2 onSuccess, c_2 onError) {
        this.observable = observable;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    public static o of(h_2 observable, c_2 onNext, c_2 onError) {
        return new SubscribeCall(observable, onNext, onError);
    }

    @Override
    public Object call() {
        return observable.b(onSuccess, onError);
    }

}

/*
 * Subscriber callback that bridges a Delivery stream to a pair of view actions. Each emitted
 * Delivery is split, which invokes onSuccess with the view and value, or onError with the view and
 * throwable.
 */
package com.ixronix.android.rx;

import rx.functions.Action1;
import rx.functions.Action2;

/**
 * Expects each value to be a nucleus Delivery and passes both callbacks to it.
 */
final class SuccessErrorAction implements Action1 {
    private final Action2 onSuccess;
    private final Action2 onError;

    private SuccessErrorAction(Action2 onSuccess, Action2 onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    public static Action1 of(Action2 onSuccess, Action2 onError) {
        return new SuccessErrorAction(onSuccess, onError);
    }

    @Override
    public void call(Object value) {
        final nucleus.presenter.delivery.Delivery delivery = (nucleus.presenter.delivery.Delivery) value;
        delivery.split(onSuccess, onError);
    }
}

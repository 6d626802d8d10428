package com.ixronix.android.rx;

import e.d.c_2;
import e.d.d_2;

/**
 * Expects each value to be a nucleus.b.a.d_2 delivery and passes both callbacks to it.
 */
final class SuccessErrorAction implements c_2 {
    private final d_2 onSuccess;
    private final d_2 onError;

    private SuccessErrorAction(d_2 onSuccess, d_2 onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    public static c_2 of(d_2 onSuccess, d_2 onError) {
        return new SuccessErrorAction(onSuccess, onError);
    }

    @Override
    public void call(Object value) {
        // Any other value throws ClassCastException.
        final nucleus.b.a.d_2 delivery = (nucleus.b.a.d_2) value;
        delivery.a(onSuccess, onError);
    }
}

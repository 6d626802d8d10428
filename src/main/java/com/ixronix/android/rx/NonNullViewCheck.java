/*
 * Stateless singleton filter predicate that returns Boolean true only for a non-null view, so
 * view() can skip null emissions.
 */
package com.ixronix.android.rx;

import rx.functions.Func1;

import com.ixronix.android.app.ActivityHost;

final class NonNullViewCheck implements Func1 {
    private static final NonNullViewCheck INSTANCE = new NonNullViewCheck();

    private NonNullViewCheck() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object view) {
        return null != (ActivityHost) view;
    }
}

package com.ixronix.android.rx;

import e.d.p;

import com.ixronix.android.app.ActivityHost;

/**
 * Stateless predicate, so one shared instance; true for every non-null view.
 */
final class NonNullViewCheck implements p {
    private static final NonNullViewCheck INSTANCE = new NonNullViewCheck();

    private NonNullViewCheck() {
    }

    public static p get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object view) {
        return null != (ActivityHost) view;
    }
}

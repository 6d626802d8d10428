package com.ixronix.android.scheduler;

import e.h_2;

/**
 * 从观察到主线程
 * NonBlock
 *
 */
final class ObserveOnMainFunc implements h_2.d_2 {

    /**
     * Holds no state, so one instance serves every stream.
     */
    private final static ObserveOnMainFunc INSTANCE = new ObserveOnMainFunc();

    private ObserveOnMainFunc() {
    }

    public static h_2.d_2 instance() {
        return INSTANCE;
    }

    @Override
    public h_2 call(Object observable) {
        return ((h_2) observable).d(e.i.c_2.e())
                .a(e.a.b.a_2.a());
    }
}

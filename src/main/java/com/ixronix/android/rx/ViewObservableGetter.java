package com.ixronix.android.rx;

import rx.functions.Func1;

import com.ixronix.android.app.ActivityHost;

/**
 * Maps a view to its getHostObservable() result; the view must be non-null, which the filter in view() ensures.
 */
final class ViewObservableGetter implements Func1 {
    private static final ViewObservableGetter INSTANCE = new ViewObservableGetter();

    private ViewObservableGetter() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object view) {
        return ((ActivityHost) view).getHostObservable();
    }
}

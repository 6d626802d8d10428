package com.ixronix.android.rx;

import e.d.p;

import com.ixronix.android.app.ActivityHost;

/**
 * Maps a view to its getHost() result; the view must be non-null, which the filter in m() ensures.
 */
final class ViewObservableGetter implements p {
    private static final ViewObservableGetter INSTANCE = new ViewObservableGetter();

    private ViewObservableGetter() {
    }

    public static p get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object view) {
        return ((ActivityHost) view).getHost();
    }
}

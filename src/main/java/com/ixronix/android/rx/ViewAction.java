package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import e.d.c_2;

final class ViewAction implements c_2 {
    private final c_2 action;

    private ViewAction(c_2 action) {
        this.action = action;
    }

    public static c_2 of(c_2 action) {
        return new ViewAction(action);
    }

    /**
     * A null action is a no-op; a view that is not an ActivityHost throws ClassCastException.
     */
    @Override
    public void call(Object view) {
        if (null != action) {
            action.call((ActivityHost) view);
        }
    }
}

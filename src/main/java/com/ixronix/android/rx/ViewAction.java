/*
 * Wraps a view callback for view() subscriptions: each emitted view is cast to ActivityHost and
 * handed to the action, and a null action makes it a no-op.
 */
package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import rx.functions.Action1;

final class ViewAction implements Action1 {
    private final Action1 action;

    private ViewAction(Action1 action) {
        this.action = action;
    }

    public static Action1 of(Action1 action) {
        return new ViewAction(action);
    }

    @Override
    public void call(Object view) {
        if (null != action) {
            action.call((ActivityHost) view);
        }
    }
}

/*
 * Stateless singleton view action that unboxes the delivered value as an int resource id and
 * passes it to the host's showProgress; a non-Integer value throws ClassCastException.
 */
package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import rx.functions.Action2;

final class ShowIntAction implements Action2 {

    private static final ShowIntAction INSTANCE = new ShowIntAction();

    private ShowIntAction() {
    }

    public static Action2 get() {
        return INSTANCE;
    }

    @Override
    public void call(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        view.showProgress(((Integer) value).intValue());
    }
}

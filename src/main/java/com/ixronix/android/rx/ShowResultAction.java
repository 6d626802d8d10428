/*
 * Stateless singleton view action that casts the delivered value to an Integer resource id and
 * shows it as a toast on the host.
 */
package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import rx.functions.Action2;

final class ShowResultAction implements Action2 {

    private static final ShowResultAction INSTANCE = new ShowResultAction();

    private ShowResultAction() {
    }

    public static Action2 get() {
        return INSTANCE;
    }

    @Override
    public void call(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        final Integer resId = (Integer) value;
        view.showToast(resId);
    }
}

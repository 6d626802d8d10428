/*
 * Stateless singleton view action that passes the delivered value, cast to CharSequence, to the
 * host's showProgress; a null value passes the cast unchanged.
 */
package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import rx.functions.Action2;

final class ShowTitleAction implements Action2 {

    private static final ShowTitleAction INSTANCE = new ShowTitleAction();

    private ShowTitleAction() {
    }

    public static Action2 get() {
        return INSTANCE;
    }

    @Override
    public void call(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        view.showProgress((CharSequence) value);
    }
}

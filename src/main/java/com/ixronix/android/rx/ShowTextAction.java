/*
 * Stateless singleton view action that casts the delivered value to CharSequence and shows it as a
 * toast; any other value type throws ClassCastException.
 */
package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import rx.functions.Action2;

final class ShowTextAction implements Action2 {

    private static final ShowTextAction INSTANCE = new ShowTextAction();

    private ShowTextAction() {
    }

    public static Action2 get() {
        return INSTANCE;
    }

    @Override
    public void call(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        final CharSequence message = (CharSequence) value;
        view.showToast(message);
    }
}

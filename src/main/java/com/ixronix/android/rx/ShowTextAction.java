package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import e.d.d_2;

final class ShowTextAction implements d_2 {

    private static final ShowTextAction INSTANCE = new ShowTextAction();

    private ShowTextAction() {
    }

    public static d_2 get() {
        return INSTANCE;
    }

    /**
     * The value must be a CharSequence; null is passed on to showToast unchanged.
     */
    @Override
    public void a(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        final CharSequence message = (CharSequence) value;
        view.showToast(message);
    }
}

package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import e.d.d_2;

final class ShowResultAction implements d_2 {

    private static final ShowResultAction INSTANCE = new ShowResultAction();

    private ShowResultAction() {
    }

    public static d_2 get() {
        return INSTANCE;
    }

    /**
     * The value must be an Integer resource id, as showResultRes passes; anything else throws
     * ClassCastException.
     */
    @Override
    public void a(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        final Integer resId = (Integer) value;
        view.showToastRes(resId);
    }
}

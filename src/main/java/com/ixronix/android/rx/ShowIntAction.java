package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import e.d.d_2;

final class ShowIntAction implements d_2 {

    private static final ShowIntAction INSTANCE = new ShowIntAction();

    private ShowIntAction() {
    }

    public static d_2 get() {
        return INSTANCE;
    }

    /**
     * The value must be a non-null Integer; null throws NullPointerException in intValue().
     */
    @Override
    public void a(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        view.showProgress(((Integer) value).intValue());
    }
}

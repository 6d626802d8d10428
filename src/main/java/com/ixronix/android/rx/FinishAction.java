package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import e.d.d_2;

final class FinishAction implements d_2 {

    private static final FinishAction INSTANCE = new FinishAction();

    private FinishAction() {
    }

    public static d_2 get() {
        return INSTANCE;
    }

    /**
     * Only dismisses progress; the value is ignored.
     */
    @Override
    public void a(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        view.dismissProgress();
    }

}

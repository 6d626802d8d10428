package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import e.d.d_2;

final class ShowTitleAction implements d_2 {

    private static final ShowTitleAction INSTANCE = new ShowTitleAction();

    private ShowTitleAction() {
    }

    public static d_2 get() {
        return INSTANCE;
    }

    /**
     * Uses the CharSequence overload of showProgress, not a resource id.
     */
    @Override
    public void a(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        view.showProgress((CharSequence) value);
    }
}

package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.res.R;
import e.d.d_2;

final class ShowLoadingAction implements d_2 {

    private static final ShowLoadingAction INSTANCE = new ShowLoadingAction();

    private ShowLoadingAction() {
    }

    public static d_2 get() {
        return INSTANCE;
    }


    /**
     * The value is ignored; this always shows progress with R.string.loading.
     */
    @Override
    public void a(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        view.showProgress(R.string.loading);
    }

}

/*
 * Stateless singleton view action that ignores the delivered value and always shows progress with
 * the R.string.loading text.
 */
package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.res.R;
import rx.functions.Action2;

final class ShowLoadingAction implements Action2 {

    private static final ShowLoadingAction INSTANCE = new ShowLoadingAction();

    private ShowLoadingAction() {
    }

    public static Action2 get() {
        return INSTANCE;
    }


    @Override
    public void call(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        view.showProgress(R.string.loading);
    }

}

/*
 * View action that carries its own resource id, fixed at creation, and shows it through
 * showProgress; unlike the singletons, of() builds a new instance on each call.
 */
package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import rx.functions.Action2;

final class ShowResAction implements Action2 {
    private final int resId;

    private ShowResAction(int resId) {
        this.resId = resId;
    }

    public static Action2 of(int resId) {
        return new ShowResAction(resId);
    }

    @Override
    public void call(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        view.showProgress(resId);
    }

}

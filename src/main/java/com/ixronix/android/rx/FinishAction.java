/*
 * Stateless singleton used as a success callback: it ignores the delivered value and makes the
 * host dismiss its progress.
 */
package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import rx.functions.Action2;

final class FinishAction implements Action2 {

    /**
     * One shared instance is enough because the action keeps no state.
     */
    private static final FinishAction INSTANCE = new FinishAction();

    private FinishAction() {
    }

    public static Action2 get() {
        return INSTANCE;
    }

    @Override
    public void call(Object host, Object value) {
        ActivityHost view = (ActivityHost) host;
        view.dismissProgress();
    }

}

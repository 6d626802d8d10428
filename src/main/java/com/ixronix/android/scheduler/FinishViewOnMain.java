package com.ixronix.android.scheduler;

import com.ixronix.android.rx.RequestPresenter;

/**
 * 关闭View
 *
 */
final class FinishViewOnMain implements e.d.b_2 {

    private final RequestPresenter presenter;

    private FinishViewOnMain(RequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static e.d.b_2 create(RequestPresenter presenter) {
        return new FinishViewOnMain(presenter);
    }

    @Override
    public void call() {
        // Schedules FinishViewAction through e.a.b.a_2.a(); finishView is never called from here.
        e.a.b.a_2.a().a().a(FinishViewAction.create(presenter));
    }
}

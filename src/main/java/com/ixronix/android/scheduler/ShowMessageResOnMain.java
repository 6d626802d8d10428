package com.ixronix.android.scheduler;

import com.ixronix.android.rx.RequestPresenter;

/**
 * 在主线程显示提示
 *
 */
final class ShowMessageResOnMain implements e.d.b_2 {

    private final RequestPresenter presenter;
    private final int resId;

    private ShowMessageResOnMain(RequestPresenter presenter, int resId) {
        this.presenter = presenter;
        this.resId = resId;
    }

    public static e.d.b_2 create(RequestPresenter presenter, int resId) {
        return new ShowMessageResOnMain(presenter, resId);
    }

    @Override
    public void call() {
        // Posts ShowMessageResAction through e.a.b.a_2.a() and does not call the presenter itself.
        e.a.b.a_2.a().a().a(ShowMessageResAction.create(presenter, resId));
    }
}

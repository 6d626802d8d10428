/*
 * Transformer that ties a stream to a RequestPresenter. On subscribe it posts
 * showMessageRes(resId) to the main thread, and after onCompleted or onError it posts finishView
 * there. It switches no threads itself, and RxSchedulers.bindPresenter passes R.string.loading by
 * default.
 */
package com.ixronix.android.scheduler;

import com.ixronix.android.rx.RequestPresenter;

import rx.Observable;

/**
 * 显示presenter 进度条，
 *
 */
final class PresenterRequestFunc implements Observable.Transformer {

    private final RequestPresenter presenter;
    private final int resId;

    private PresenterRequestFunc(RequestPresenter presenter, int resId) {
        this.presenter = presenter;
        this.resId = resId;
    }

    public static Observable.Transformer create(RequestPresenter presenter, int resId) {
        return new PresenterRequestFunc(presenter, resId);
    }

    @Override
    public Observable call(Object observable) {
        return ((Observable) observable).doOnSubscribe(ShowMessageResOnMain.create(presenter, resId))
                .doAfterTerminate(FinishViewOnMain.create(presenter));
    }
}

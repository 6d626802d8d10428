package com.ixronix.android.rx;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.scheduler.RxSchedulers;

import rx.Observable;
import rx.functions.Func1;

/**
 * Transformers for compose(), on top of RxSchedulers.
 */
public final class RxTransformers {

    private RxTransformers() {
    }

    /**
     * Runs the call on io, delivers on the main thread, and turns an error envelope into an
     * ApiException, so only success envelopes reach the operators after it and onNext.
     */
    public static <T> Observable.Transformer<T, T> applyDefault() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.map(new Func1<T, T>() {
                    @Override
                    public T call(T t) {
                        ApiException error = ApiException.fromResponse(t);
                        if (error != null) {
                            throw error;
                        }
                        return t;
                    }
                }).compose(RxSchedulers.<T>ioToMain());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> io() {
        return RxSchedulers.ioToMain();
    }

    public static <T> Observable.Transformer<T, T> bindActivity(ActivityHost activity) {
        return RxSchedulers.bindActivity(activity);
    }
}

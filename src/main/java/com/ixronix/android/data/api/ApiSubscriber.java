package com.ixronix.android.data.api;

import com.ixronix.android.util.ActivityUtil;

import rx.Subscriber;

/**
 * Subscriber for API calls. A success envelope goes to onSuccess. An error envelope, or a failed
 * call, becomes an ApiException that goes to onError and then onApiError, whose default hands it
 * to the registered EventHandler.
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T t);

    public void onApiError(ApiException e) {
        EventHandler handler = ActivityUtil.getService(EventHandler.class);
        if (handler != null) {
            handler.handle(e);
        }
    }

    public void onError(ApiException e) {
        onApiError(e);
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : new ApiException(e));
    }

    @Override
    public void onNext(T t) {
        ApiException error = ApiException.fromResponse(t);
        if (error != null) {
            onError((Throwable) error);
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
    }
}

package com.ixronix.android.data.net;

import com.ixronix.android.data.api.ApiSubscriber;

/**
 * ApiSubscriber whose success callback is deliverResponse; errors get ApiSubscriber's handling.
 */
public abstract class HttpSubscriber<T> extends ApiSubscriber<T> {

    public abstract void deliverResponse(T t);

    @Override
    public void onSuccess(T t) {
        deliverResponse(t);
    }
}

package com.ixronix.android.data.callback;

import com.ixronix.android.data.api.ApiSubscriber;

/**
 * ApiSubscriber under another name: onSuccess for a success envelope, errors get
 * ApiSubscriber's handling.
 */
public abstract class ApiCallback<T> extends ApiSubscriber<T> {
}

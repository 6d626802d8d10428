/*
 * Raw Action1 that carries a request id, a callback and a host from startPay into the
 * subscription. When the product arrives it casts the value and calls EchoPayFactory.dispatchPay.
 * The class is package-private and is built through its static factory.
 */
package com.ixronix.astrology.pay;

import com.ixronix.android.app.ActivityHost;

import rx.functions.Action1;

/**
 * 用于实现支付逻辑的异步操作
 */
final class PayStartAction implements Action1 {

    private final int requestId;

    private final PayCallback callback;

    private final ActivityHost activity;

    private PayStartAction(int requestId, PayCallback callback, ActivityHost activity) {
        this.requestId = requestId;
        this.callback = callback;
        this.activity = activity;
    }

    public static Action1 create(int requestId, PayCallback callback, ActivityHost activity) {
        return new PayStartAction(requestId, callback, activity);
    }

    private static Action1 createFromFragment(int requestId, PayCallback callback, ActivityHost activity) {
        return new PayStartAction(requestId, callback, activity);
    }

    @Override
    public void call(Object value) {
        // Any value that is not a Product would throw ClassCastException; startPay subscribes it
        // only to an Observable of Product.
        Product product = (Product) value;
        EchoPayFactory.dispatchPay(requestId, callback, activity, product);
    }
}

/*
 * Captures a request code when created and passes it to WxPay.onPayReturned from onResult. WxPay
 * then compares that code with the entry activity's current instance count.
 */
package com.ixronix.astrology.pay.wxpay;

final class RequestCallback implements PayCallback {

    private final int requestCode;

    private RequestCallback(int requestCode) {
        this.requestCode = requestCode;
    }

    public static PayCallback create(int requestCode) {
        return new RequestCallback(requestCode);
    }

    private static PayCallback createDeferred(int requestCode) {
        return new RequestCallback(requestCode);
    }

    @Override
    public void onResult() {
        WxPay.onPayReturned(requestCode);
    }
}

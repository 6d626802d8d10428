/*
 * Single no-argument hook; RequestCallback implements it to report a returned payment to WxPay.
 */
package com.ixronix.astrology.pay.wxpay;

public interface PayCallback {
    void onResult();
}

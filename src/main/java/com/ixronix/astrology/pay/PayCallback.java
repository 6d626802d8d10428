/*
 * Receives the end of a payment: success with a product, or failure with a message.
 */
package com.ixronix.astrology.pay;

public interface PayCallback {
    public void onPaySuccess(Product product);

    public void onPayFailed(Product product, String msg);
}

/*
 * Lazily created singleton that holds the single PayCallback for the payment in progress and
 * launches the SDK for the chosen channel. Channel 1 goes to AlipayLauncher, 2 to WxPay and 5 to
 * PayLauncher, and any other value launches nothing. onPaySuccess and onPayFailed forward to the
 * stored callback 300 ms later through ActivityUtil.postDelayed, always with a null product.
 */
package com.ixronix.astrology.pay;

import android.support.v4.app.FragmentActivity;

import com.ixronix.android.util.ActivityUtil;
import com.ixronix.astrology.pay.alipay.AlipayLauncher;
import com.ixronix.astrology.pay.launcher.PayLauncher;
import com.ixronix.astrology.pay.wxpay.WxPay;

public class PayManager {

    public static final int CHANNEL_ALIPAY = 1;
    public static final int CHANNEL_WECHAT = 2;

    public static final int CHANNEL_PAYPAL = 5;

    /**
     * Created on first use and never reset, so one instance serves every payment.
     */
    private static PayManager instance;
    PayCallback callback;

    private void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public static void startPay(FragmentActivity activity, int payChannel,
                                PayOrder payOrder, PayCallback callback) {
        // The callback is stored even when no channel case matches, and it replaces any earlier
        // callback.
        getInstance().setCallback(callback);
        switch (payChannel) {
            case CHANNEL_ALIPAY:
                AlipayLauncher.startPay(activity, payOrder);
                break;
            case CHANNEL_WECHAT:
                WxPay.pay(payOrder);
                break;
            case CHANNEL_PAYPAL:
                PayLauncher.startPay(activity, payOrder);
                break;
        }
    }

    public void onPaySuccess() {
        if (callback != null) {
            // The callback gets a null product; EchoPayFactory's wrapper substitutes the product
            // it captured.
            ActivityUtil.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callback.onPaySuccess(null);
                }
            }, 300);

        }
    }

    public void onPayFailed(final String errorInfo) {
        if (callback != null) {
            ActivityUtil.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callback.onPayFailed(null, errorInfo);
                }
            }, 300);

        }
    }

    /**
     * After this, outcomes reported later are ignored by the null checks in the two notify
     * methods.
     */
    public void clearCallback() {
        this.callback = null;
    }
}

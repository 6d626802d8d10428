/*
 * Static helpers that report a payment outcome. On success a PAY_SUCCESS event is posted before
 * the callback runs; on failure the callback runs before PAY_FAIL is posted. A null callback only
 * skips the callback call, and the events are still posted. notifyPaySuccessForType reports
 * success only for TYPE_BUY_ASTROLOGY, and notifyPayFailed on its own posts no event.
 */
package com.ixronix.astrology.pay;

import android.support.v4.app.FragmentActivity;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event.Event;

/**
 * 提供支付模块一些提示信息的工具方法
 */
public class PayResultHelper {

    /**
     * Throwing here also stops instantiation through reflection.
     */
    private PayResultHelper() {
        throw new RuntimeException("静态工具方法，禁止实例化。");
    }


    public static void notifyPayFailed(Product product, PayCallback callback, String
            msg) {
        if (callback != null) {
            callback.onPayFailed(product, msg);
        }
    }

    public static void notifyPaySuccess(PayCallback callback, Product product) {
        Event.postEvent(Event.EventType.PAY_SUCCESS);

        if (callback != null) {
            callback.onPaySuccess(product);
        }
    }


    public static void notifyPaySuccessForType(PayCallback callback, ActivityHost context, Product
            product) {

        // Only type 0 reports success; any other type produces no event and no callback call.
        int type = product.getType();
        FragmentActivity activity = context.getActivity() == null ? (FragmentActivity) ActivityUtil
                .getTopActivity() : context.getActivity();
        switch (type) {
            case Product.TYPE_BUY_ASTROLOGY:
                notifyPaySuccess(callback, product);
                break;
        }

    }


    public static void notifyPayFailedWithMessage(PayCallback callback,
                                                  ActivityHost context, Product product,
                                                  String msg) {
        notifyPayFailed(product, callback, EchoPayFactory
                .getString4(R.string.pay_failed));

        Event.postEvent(Event.EventType.PAY_FAIL);
    }
}

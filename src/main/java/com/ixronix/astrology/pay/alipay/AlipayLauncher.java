/*
 * Runs the Alipay payment for one PayOrder and turns its result map into a PayManager success or
 * failure call. startPay is static and keeps no state, so each call starts an independent payment.
 */
package com.ixronix.astrology.pay.alipay;

import android.support.v4.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.astrology.pay.PayManager;
import com.ixronix.astrology.pay.PayOrder;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;

/**
 * Hands the server-signed order_string to the Alipay SDK (off the main thread, as it blocks) and
 * reports the result to PayManager: resultStatus "9000" is paid, anything else failed.
 */
public class AlipayLauncher {
    private static final String STATUS_PAID = "9000";

    public static void startPay(final FragmentActivity activity, final PayOrder order) {
        // fromCallable defers the blocking SDK call until subscription; the compose step moves it
        // off the main thread and the result back.
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                return new PayTask(activity).payV2(order.order_string, true);
            }
        })
                .compose(RxSchedulers.<Map<String, String>>ioToMain())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> result) {
                        // A null map counts as failure, and the memo entry, which may itself be
                        // null, becomes the failure message.
                        if (result != null && STATUS_PAID.equals(result.get("resultStatus"))) {
                            PayManager.getInstance().onPaySuccess();
                        } else {
                            PayManager.getInstance().onPayFailed(result == null ? null : result.get("memo"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception from the SDK call is reported as a failure too; its message
                        // may be null.
                        PayManager.getInstance().onPayFailed(e.getMessage());
                    }

                    // Nothing to do here, since the single result is handled in onNext.
                    @Override
                    public void onCompleted() {
                    }
                });
    }
}

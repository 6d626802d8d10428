/*
 * Receives the payment result for PaymentActivity. On success it marks the activity paid, closes
 * it, and then opens the main screen, the call screen or a new call session depending on booking
 * type and call state, finally asking home to refresh; on failure it shows an alert on the top
 * activity.
 */
package com.ixronix.astrology.ui.appointment;

import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.pay.PayCallback;
import com.ixronix.astrology.pay.Product;

class PaymentPayCallback implements PayCallback {
    final PaymentActivity activity;

    PaymentPayCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySuccess(Product product) {
        // Set before finish so the countdown's onFinish skips the timeout dialog.
        activity.paid = true;
        activity.finish();
        if (activity.bookInfo.isAppointment && !CallManager.getInstance().isActiveState()) {
            // 预约
            Navigator.startMain();
        } else if (CallManager.getInstance().isActiveState()) {
            // A call waiting on a renewal reminder returns to onCall before the call screen opens.
            if (CallManager.getInstance().getState() == CallEvent.CallState.onRenewRemind) {
                CallManager.getInstance().setState(CallEvent.CallState.onCall);
            }

            Navigator.startCall();

        } else {
            // 没预约 start call session
            ActivityUtil.runDelayed(PaymentPayCallback::startCallSession, 300);
        }

        // Posted on every success path.
        Event.postEvent(Event.EventType.REFRESH_HOME);
    }

    static void startCallSession() {
        CallManager.getInstance().startCall();
    }

    @Override
    public void onPayFailed(Product product, String msg) {
        ToastHelper.showAlert(ActivityUtil.getTopActivity(), R.string.pay_failed);
    }
}

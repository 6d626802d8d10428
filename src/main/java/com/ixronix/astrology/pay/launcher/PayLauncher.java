/*
 * Holds a static entry point that receives a host activity and a pay order.
 */
package com.ixronix.astrology.pay.launcher;

import android.support.v4.app.FragmentActivity;

import com.ixronix.astrology.pay.PayOrder;

public class PayLauncher {
    public static void startPay(FragmentActivity activity, PayOrder order) {
    }
}

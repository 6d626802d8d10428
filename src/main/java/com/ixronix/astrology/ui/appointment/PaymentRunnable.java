/*
 * A single shared Runnable that starts a call session through PaymentPayCallback each time it
 * runs.
 */
package com.ixronix.astrology.ui.appointment;

/**
 * Stateless shared instance; every run delegates to PaymentPayCallback.startCallSession().
 */
final class PaymentRunnable implements Runnable {

    private static final PaymentRunnable INSTANCE = new PaymentRunnable();

    /**
     * The private constructor makes getInstance the only way to obtain it.
     */
    private PaymentRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        PaymentPayCallback.startCallSession();
    }
}

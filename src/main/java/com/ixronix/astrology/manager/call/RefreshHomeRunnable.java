/*
 * Stateless shared Runnable that fires the home refresh event; endCallCleanup posts it 100 ms
 * after a call ends.
 */
package com.ixronix.astrology.manager.call;

final class RefreshHomeRunnable implements Runnable {
    private static final RefreshHomeRunnable INSTANCE = new RefreshHomeRunnable();

    private RefreshHomeRunnable() {
    }

    public static Runnable instance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        CallManager.refreshHome();
    }
}

/*
 * Runnable posted to the main thread by RtcEventHandler when the remote user goes offline during a
 * call; running it starts a network timeout.
 */
package com.ixronix.astrology.manager.call;

final class UserOfflineRunnable implements Runnable {
    private final RtcEventHandler handler;

    private UserOfflineRunnable(RtcEventHandler handler) {
        this.handler = handler;
    }

    public static Runnable create(RtcEventHandler handler) {
        return new UserOfflineRunnable(handler);
    }

    @Override
    public void run() {
        this.handler.resetSessionOnOffline();
    }
}

/*
 * Runnable that, when run, makes the given RtcEventHandler start a network timeout after the RTC
 * connection is lost; the handler posts it to the main thread.
 */
package com.ixronix.astrology.manager.call;

final class ConnectionLostRunnable implements Runnable {
    private final RtcEventHandler handler;

    private ConnectionLostRunnable(RtcEventHandler handler) {
        this.handler = handler;
    }

    public static Runnable create(RtcEventHandler handler) {
        return new ConnectionLostRunnable(handler);
    }

    @Override
    public void run() {
        this.handler.resetSessionOnLost();
    }
}

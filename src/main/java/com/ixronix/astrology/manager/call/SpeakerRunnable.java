/*
 * Runnable that reapplies the CallManager's stored speaker flag; onChannelJoined posts it with a
 * 300 ms delay.
 */
package com.ixronix.astrology.manager.call;

final class SpeakerRunnable implements Runnable {
    private final CallManager engine;

    private SpeakerRunnable(CallManager callManager) {
        this.engine = callManager;
    }

    public static Runnable create(CallManager callManager) {
        return new SpeakerRunnable(callManager);
    }

    @Override
    public void run() {
        this.engine.applySpeaker();
    }
}

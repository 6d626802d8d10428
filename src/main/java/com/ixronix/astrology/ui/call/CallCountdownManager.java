/*
 * A lazily created, process-wide singleton that runs a 120-second countdown and reports its
 * progress as events. startCountdown builds and starts a new pausable timer each time it is
 * called. Every second it puts the remaining milliseconds into one shared tick Event and posts it.
 * When the timer runs out it posts a separate finish event. cancelCountdown stops only the timer
 * that was built most recently, and does nothing if none has been started.
 */
package com.ixronix.astrology.ui.call;

import com.ixronix.astrology.event.Event;
import com.ixronix.common.PausableCountdownTimer;

public class CallCountdownManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CallCountdownManager instance;
    private PausableCountdownTimer countDownTimer;
    /**
     * One Event object is reused for every tick, so listeners receive the same object with its
     * data replaced.
     */
    Event tracker = new Event(Event.EventType.MATCH_SUCCESS_TICK);

    public static CallCountdownManager getInstance() {
        if (instance == null) {
            synchronized (CallCountdownManager.class) {
                if (instance == null) {
                    instance = new CallCountdownManager();
                }
            }
        }
        return instance;
    }

    public void startCountdown() {
        // 120 s countdown, posting a tick event every second
        this.countDownTimer = new PausableCountdownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                CallCountdownManager.this.tracker.setData(Long.valueOf(millisUntilFinished));
                CallCountdownManager.this.tracker.post();
            }

            @Override
            public void onFinish() {
                new Event(Event.EventType.MATCH_SUCCESS_COUNTDOWN_FINISH).post();
            }
        };
        countDownTimer.start();
    }

    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }
}

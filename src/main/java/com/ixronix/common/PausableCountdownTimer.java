package com.ixronix.common;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * A countdown that survives pauses. millisRemaining carries the time left across a pause, and each
 * start() sets stopTime from it again. onTick and onFinish run on the handler's thread while the
 * timer lock is held.
 */
abstract public class PausableCountdownTimer {

    /**
     * Elapsed-realtime millis when the countdown should stop.
     */
    private long stopTime;

    /**
     * 剩余时间
     */
    private long millisRemaining;
    private boolean paused = false;
    private final long interval;
    private static final int MSG_TICK = 1;

    /**
     * Takes effect on the next start(). A running countdown keeps its current stopTime.
     */
    public synchronized final void setMillisRemaining(long millisRemaining) {
        this.millisRemaining = millisRemaining;
    }

    public synchronized final long getMillisRemaining() {
        return millisRemaining;
    }

    /**
     * @param millisInFuture The number of millis in the future from the call
     *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                       is called.
     * @param interval       The interval along the way to receive
     *                       {@link #onTick(long)} callbacks.
     */
    public PausableCountdownTimer(long millisInFuture, long interval) {
        this.millisRemaining = millisInFuture;
        this.interval = interval;
    }

    /**
     * Unlike pause(), this leaves millisRemaining as it was. A later start() resumes from the last
     * pause or from the constructor value.
     */
    public synchronized final void stop() {
        paused = true;
        handler.removeMessages(MSG_TICK);
    }

    /**
     * Start the countdown.
     * 开始任务
     */
    public synchronized final PausableCountdownTimer start() {
        paused = false;
        // Zero or negative time left calls onFinish at once, on the caller's thread, with no tick.
        if (millisRemaining <= 0) {
            onFinish();
        } else {
            stopTime = SystemClock.elapsedRealtime() + millisRemaining;
            // Drops any queued tick so that repeated start() calls don't run two tick chains.
            handler.removeMessages(MSG_TICK);
            handler.sendMessage(handler.obtainMessage(MSG_TICK));
        }
        return this;
    }

    public synchronized final void pause(){
        if (paused) {
            return;
        }
        paused = true;
        // Measured against the stopTime set by the last start().
        millisRemaining = stopTime - SystemClock.elapsedRealtime();
        handler.removeMessages(MSG_TICK);
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisRemaining The amount of time until finished.
     */
    abstract public void onTick(long millisRemaining);

    /**
     * Callback fired when the time is up.
     */
    abstract public void onFinish();


    /**
     * Handler() with no Looper binds to the thread that constructs the timer, so that thread needs
     * a Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (PausableCountdownTimer.this) {
                // Ignores a tick that was already being dispatched when pause or stop ran.
                if (paused) {
                    return;
                }
                long millisLeft = stopTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;

                    // less than one interval left: wait only until the end
                    if (millisLeft < interval) {
                        // Example: interval 1000, 300 ms left, onTick took 50 ms. The next tick
                        // comes after 250 ms and lands at the end, which triggers onFinish.
                        delay = millisLeft - tickDuration;
                        delay = delay >= 0 ? delay : 0;
                    } else {
                        // Example: interval 1000, onTick took 2500 ms. The delay is -1500, then
                        // +1000 twice, giving 500, so the next tick stays on the interval grid.
                        delay = interval - tickDuration;
                        // onTick took longer than an interval: skip to the next one
                        while (delay < 0) delay += interval;
                    }
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };
}

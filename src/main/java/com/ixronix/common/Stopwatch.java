/*
 * Counts elapsed time and reports it through onTick at a fixed period. A Handler drives it by
 * reposting one MSG_TICK message after each tick. Elapsed time is measured from startTime on the
 * elapsedRealtime clock. pause stores the elapsed amount and start subtracts it from the new start
 * time, so counting resumes where it stopped. stop halts ticking without saving elapsed time.
 */
package com.ixronix.common;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

abstract public class Stopwatch {

    private long pausedElapsed;
    private long startTime;
    private boolean paused = false;
    private final long period;
    private static final int MSG_TICK = 1;

    /**
     * @param interval       The interval along the way to receive
     *                       {@link #onTick(long)} callbacks.
     */
    public Stopwatch(long interval) {
        this.period = interval;
    }

    public synchronized Stopwatch start() {
        paused = false;
        // For example, after a pause at 3000 ms, startTime = now − 3000, so the first tick reports
        // about 3000.
        startTime = SystemClock.elapsedRealtime();
        startTime -= pausedElapsed;
        handler.removeMessages(MSG_TICK);
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }


    public synchronized void pause() {
        if (paused) {
            return;
        }
        paused = true;
        handler.removeMessages(MSG_TICK);
        pausedElapsed = SystemClock.elapsedRealtime() - startTime;
    }

    public synchronized void stop() {
        // Unlike pause, stop leaves pausedElapsed unchanged, so a later start resumes from the
        // last pause or setPausedElapsed value, not from the stop point.
        paused = true;
        handler.removeMessages(MSG_TICK);
    }

    /**
     * Callback fired on regular interval.
     *
     * @param elapsedMillis The time elapsed since start.
     */
    abstract public void onTick(long elapsedMillis);


    /**
     * Sets the offset that the next start resumes from.
     */
    public void setPausedElapsed(long pausedElapsed) {
        this.pausedElapsed = pausedElapsed;
    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * Stopwatch, and onTick runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (Stopwatch.this) {
                if (paused) {
                    return;
                }
                onTick(SystemClock.elapsedRealtime() - startTime);
                // The delay is not reduced by onTick's running time, so each tick lands later by
                // that time.
                sendMessageDelayed(obtainMessage(MSG_TICK), period);
            }
        }
    };
}

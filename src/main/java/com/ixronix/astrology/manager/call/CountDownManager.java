/*
 * Runs one countdown at a time for the call manager's current order and reports each tick and the
 * finish to a single replaceable listener. The start time is stored in preferences under the order
 * id, so a restarted countdown only counts down what is left. When the timer finishes it also asks
 * the call manager to finish the order. cancel clears both the timer and the stored start time.
 */
package com.ixronix.astrology.manager.call;

import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.util.PrefsHelper;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.model.order.RespAstrologyOrder;
import com.ixronix.common.PausableCountdownTimer;

public class CountDownManager {

    public static final int TYPE_CALL = 1;

    public static final int TYPE_END = 2;

    /**
     * Replaced on every start and by setListener; it is null after cancel, and ticks are then
     * dropped.
     */
    CountDownListener listener;

    private PausableCountdownTimer timer;

    private long totalDuration;

    /**
     * Returns 0 when there is no current order, so a new start time gets saved.
     */
    public long getSavedStartTime() {
        AstrologyOrder order = CallManager.getInstance().getOrder();
        return order != null ?
                PrefsHelper.getInstance().getLong("CallCountDown" + order.getId()) :
                0;
    }

    public void saveStartTime(long time) {
        if (CallManager.getInstance().getOrder() != null) {
            PrefsHelper.getInstance().putLong2("CallCountDown" + CallManager
                    .getInstance().getOrder().getId(), time);
        }
    }

    private static class InstanceHolder {

        static CountDownManager INSTANCE = new CountDownManager();
    }

    public static CountDownManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void start(final int type, CountDownListener listener) {
        startWithDuration(type, 1000 * 60, listener);
    }

    public void startWithDuration(final int type, final long duration,
                                  CountDownListener listener) {
        // A running timer with the same duration is kept and only the listener is swapped, so
        // calling start again does not reset the countdown.
        if (timer != null && duration == totalDuration) {
            this.listener = listener;
            return;
        }
        if (timer != null) {
            timer.stop();
        }
        this.listener = listener;

        totalDuration = duration;
        // Only the first start of an order saves a time, so later restarts keep the original
        // start.
        if (getSavedStartTime() <= 0) {
            saveStartTime(System.currentTimeMillis());
        }
        timer = new PausableCountdownTimer(duration, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (CountDownManager.this.listener != null) {
                    CountDownManager.this.listener.onTick(type, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Clears the field only if no newer timer has replaced this one.
                if (CountDownManager.this.timer == this) {
                    CountDownManager.this.timer = null;
                }
                if (CountDownManager.this.listener != null) {
                    CountDownManager.this.listener.onFinish(type);
                }
                CallManager.getInstance().finishOrder(2).subscribe(new ApiSubscriber<RespAstrologyOrder>() {

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                    }

                    @Override
                    public void onSuccess(RespAstrologyOrder respAstrologyOrder) {

                    }
                });
            }
        };
        // For example, with a 60000 ms duration started 15000 ms ago, the timer resumes at 45000;
        // a start older than the duration gives 0.
        timer.setMillisRemaining(Math.max(0, duration - (System.currentTimeMillis() - getSavedStartTime())));
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.stop();
            timer = null;
            listener = null;
        }
        // Runs even without a timer, so the next start counts down the full duration.
        saveStartTime(0);
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {

        void onFinish(int type);

        void onTick(int type, long millisUntilFinished);
    }

}

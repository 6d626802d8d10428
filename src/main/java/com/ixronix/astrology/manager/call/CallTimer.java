/*
 * Counts the seconds of an unanswered call against a per-role limit and decides which state to
 * post when that count or an invite countdown runs out. tick() is fed by CallTimeout once per
 * second and adds to the elapsed counter. While isActive() holds, it posts the seconds left;
 * reaching the limit releases the session and calls onTimeout(). elapsed is static, so setElapsed
 * and getElapsed share one count across instances.
 */
package com.ixronix.astrology.manager.call;

import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.event2.LongValueEvent;
import com.ixronix.astrology.model.order.RespAstrologyOrder;
import com.ixronix.common.Account;

/**
 * 通话倒计时
 */
public class CallTimer {

    private static long    elapsed;
    private        boolean enabled = true;

    public static CallTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public CallTimer() {
    }

    /**
     * Adds the given amount to the elapsed time and posts the remaining time.
     *
     * @param duration
     */
    public void tick(long duration) {
        if (enabled) {
            elapsed += duration;
            // Example for an astrologer, whose limit is 120: at elapsed 119 the event carries 1.
            // The tick that reaches 120 releases the session and runs onTimeout, then posts 0 if
            // the call is still active.
            if (elapsed >= getMaxDuration() && isActive()) {
                CallManager.getInstance().releaseSession();
                onTimeout();
            }
            if (isActive()) {
                LongValueEvent.of(getMaxDuration() - elapsed).post();
            }
        }
    }

    private static class InstanceHolder {
        static CallTimer INSTANCE = new CallTimer();
    }

    /**
     * 通话倒计时终结时
     */
    public void onTimeout() {

        boolean            isAstrologer = Account.getUser().isAstrologer();
        int                maxTime      = getMaxDuration();
        CallManager        callManager  = CallManager.getInstance();

        // When the limit was reached with the call still active, the order is finished with status
        // 5 for an astrologer and 4 otherwise. If the limit was not reached, or the call is no
        // longer active, onCancelCall is posted with call_no_answer.
        if (elapsed >= maxTime) {
            if (isActive()) {
                // 无人接听
                callManager.postState(CallEvent.CallState.onNoAnswer);

                int status = isAstrologer ? 5 : 4;
                callManager.finishOrder(status).subscribe(new ApiSubscriber<RespAstrologyOrder>() {
                    @Override
                    public void onSuccess(RespAstrologyOrder data) {
                    }
                });
            } else {
                callManager.postStateWithExtra(CallEvent.CallState.onCancelCall,
                                               R.string.call_no_answer);
            }
        } else {
            callManager.postStateWithExtra(CallEvent.CallState.onCancelCall, R.string.call_no_answer);
        }

    }

    /**
     * Set the elapsed time
     *
     * @param elapsed
     */
    public void setElapsed(long elapsed) {
        getInstance();
        CallTimer.elapsed = elapsed;
    }

    /**
     * Determines if the call is active
     *
     * @return
     */
    public boolean isActive() {
        return this.enabled && CallManager.getInstance().getDuration() == 0L;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static long getElapsed() {
        return elapsed;
    }

    public static int getMaxDuration() {
        // Limits are in tick units, which are seconds when driven by the invite countdown.
        return Account.getUser().isAstrologer() ? 120 : 90;
    }
}

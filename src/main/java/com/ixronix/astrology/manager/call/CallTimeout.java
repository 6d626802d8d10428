/*
 * Runs a one-shot countdown for one phase of a call and, when it expires, leaves the channel and
 * reports the outcome for that phase. A factory method picks the type and length, and start()
 * builds a PausableCountdownTimer that ticks once per second. The timer's onFinish goes through
 * run() into onTimeout, which switches on the type to send call requests and post states through
 * CallManager. While an invite countdown runs, each tick also advances the shared CallTimer, so
 * both clocks move together. start() must come before cancel().
 */
package com.ixronix.astrology.manager.call;

import android.util.Log;

import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.common.PausableCountdownTimer;
import com.ixronix.im.request2.ChatRequest;

import rx.Observable;

/**
 * Countdown for a single call phase; when it runs out, the matching timeout handling is done.
 */
public class CallTimeout implements Runnable {
    /**
     * Durations are in milliseconds, the unit start() hands to the timer: 30 * 1000 is 30 s, 8 *
     * 1000 is 8 s and 60 * 1000 is 60 s.
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;

    public static final int CALL_TIMEOUT = 30 * 1000;
    public static final int NETWORK_TIMEOUT = 8 * 1000;
    public static final int RECOVER_TIMEOUT = 60 * 1000;

    /**
     * Type codes select the branch in onTimeout and the label in toString; a code outside 1 to 4
     * only leaves the channel when it expires.
     */
    public static final int TYPE_INVITE = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_NETWORK = 3;
    public static final int TYPE_RECOVER = 4;
    public static final int MAX_TYPE = TYPE_RECOVER;

    private static final String TAG = "CallManager";
    private PausableCountdownTimer timer;

    /**
     * Set when the object is built, not when start() runs, and read only by toString.
     */
    public long startTime = System.currentTimeMillis();
    public int  type;

    public static CallTimeout forInvite() {
        return new CallTimeout(TYPE_INVITE, CALL_TIMEOUT);
    }

    /**
     * Both recover factories use TYPE_RECOVER, so they expire the same way and differ only in
     * length: 30 s here against 60 s in forRecoverLong.
     */
    public static CallTimeout forRecover() {
        return new CallTimeout(TYPE_RECOVER, CALL_TIMEOUT);
    }

    public static CallTimeout forNetwork() {
        return new CallTimeout(TYPE_NETWORK, NETWORK_TIMEOUT);
    }

    public static CallTimeout forReply() {
        return new CallTimeout(TYPE_REPLY, CALL_TIMEOUT);
    }

    public static CallTimeout forRecoverLong() {
        return new CallTimeout(TYPE_RECOVER, RECOVER_TIMEOUT);
    }

    private int duration;

    public CallTimeout(int type, int duration) {
        this.type = type;
        this.duration = duration;
    }

    @Override
    public void run() {
        onTimeout(type);
    }

    private void onTimeout(int type) {
        // Every type, including unknown ones, leaves the channel before its own handling.
        CallManager.getInstance().leaveChannel();
        Log.d(TAG, "timeOut: " + type);

        switch (type) {
            case TYPE_INVITE:
                getCallRequest(11).subscribe(new ApiSubscriber<ChatRequest>() {
                    @Override
                    public void onSuccess(ChatRequest chatRequest) {
                    }
                });
                // For invites, CallTimer decides which state to post from its own elapsed count,
                // not from this countdown.
                CallTimer.getInstance().onTimeout();
                break;
            case TYPE_REPLY:
                getCallRequest(13).subscribe(new ApiSubscriber<ChatRequest>() {
                    @Override
                    public void onSuccess(ChatRequest chatRequest) {

                    }
                });
                CallManager.getInstance()
                           .postStateWithExtra(CallEvent.CallState.onNoReply, R.string.un_connect);
                break;
            case TYPE_NETWORK:
                // The hang-up is posted only if the call is still connected or already in network
                // error; in any other state nothing further happens.
                if (CallManager.getInstance().state == CallEvent.CallState.onCall
                    || CallManager.getInstance().state == CallEvent.CallState.onCallNetworkError) {
                    CallManager.getInstance().leaveChannel();
                    CallManager.getInstance().postState(CallEvent.CallState.onHangup);
                    getCallRequest(200).subscribe(new ApiSubscriber<ChatRequest>() {
                        @Override
                        public void onSuccess(ChatRequest chatRequest) {
                        }
                    });
                }
                break;
            case TYPE_RECOVER:
                getCallRequest(112).subscribe(new ApiSubscriber<ChatRequest>() {
                    @Override
                    public void onSuccess(ChatRequest chatRequest) {

                    }
                });
                CallManager.getInstance().postState(CallEvent.CallState.onCallNetworkError);
                break;
            default:
                break;
        }
    }

    private Observable<ChatRequest> getCallRequest(int state) {
        return CallManager.getInstance().sendCallRequest(state);
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        // This local shadows the field type; the switch reads this.type.
        String type = "";
        switch (this.type) {
            case TYPE_INVITE:
                type = "邀请超时";
                break;
            case TYPE_REPLY:
                type = "应答超时";
                break;
            case TYPE_NETWORK:
                type = "网络不好，重连超时";
                break;
            case TYPE_RECOVER:
                type = "恢复通话超时";
                break;
            default:
                break;
        }
        return "CallTimeOut{" + "mDuration=" + duration + ", mType=" + type + ", mStartTime=" +
               startTime + '}';
    }

    public void start() {
        timer = new PausableCountdownTimer(getDuration(), 1000L) {
            @Override
            public void onTick(long l) {
                Log.d(TAG, "onTick: " + l + " CallTimeOut:" + CallTimeout.this);
                // Only invites forward ticks, adding 1 per 1000 ms tick, so CallTimer's elapsed
                // counts seconds.
                if (type == TYPE_INVITE) {
                    CallTimer.getInstance().tick(1L);
                } else if (type == TYPE_REPLY) {
                }
            }

            @Override
            public void onFinish() {
                CallTimeout.this.run();
            }
        }.start();
    }

    /**
     * timer is assigned only in start(), so start() must run before this.
     */
    public void cancel() {
        timer.stop();
    }
}

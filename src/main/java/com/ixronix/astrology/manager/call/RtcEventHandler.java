/*
 * Receives Agora RTC engine callbacks and forwards them to the CallManager that owns it. Joins and
 * rejoins run onChannelJoined, and leaving the channel releases the pending timeout. A remote user
 * going offline, or the connection being lost during a call, starts a network timeout on the main
 * thread through UserOfflineRunnable or ConnectionLostRunnable. An interruption during onCall
 * posts onCallNetworkError.
 */
package com.ixronix.astrology.manager.call;

import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.NetworkUtil;
import com.ixronix.astrology.event2.CallEvent;

import io.agora.rtc.IRtcEngineEventHandler;

class RtcEventHandler extends IRtcEngineEventHandler {
    final CallManager callManager;

    RtcEventHandler(CallManager callManager) {
        this.callManager = callManager;
    }

    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        callManager.logThread("onJoinChannelSuccess");
        callManager.onChannelJoined();
    }

    @Override
    public void onUserJoined(final int uid, final int elapsed) {
        super.onUserJoined(uid, elapsed);
        callManager.logThread("onUserJoined");
    }

    @Override
    public void onUserOffline(final int uid, final int reason) {
        super.onUserOffline(uid, reason);
        callManager.logThread("onUserOffline");
        // Reacts only during onCall; runOnMain moves the timeout start to the main thread.
        if (callManager.state == CallEvent.CallState.onCall) {
            ActivityUtil.runOnMain(UserOfflineRunnable.create(this));
        }
    }

    final void resetSessionOnOffline() {
        this.callManager.setSession(CallTimeout.forNetwork());
    }



    @Override
    public void onConnectionInterrupted() {
        super.onConnectionInterrupted();
        callManager.logThread("onConnectionInterrupted等自动重连");
        // Only an established call is marked as a network error, which pauses the stopwatch
        // through postState.
        if (callManager.state == CallEvent.CallState.onCall) {
            CallManager.getInstance().postState(CallEvent.CallState.onCallNetworkError);
        }
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        callManager.logThread("onConnectionLost " + NetworkUtil.isNetworkConnectedNow());
        // Also covers onCallNetworkError, so a loss that follows an interruption still starts the
        // network timeout.
        if (callManager.state == CallEvent.CallState.onCall || callManager.state == CallEvent.CallState.onCallNetworkError) {
            ActivityUtil.runOnMain(ConnectionLostRunnable.create(this));
        }
    }

    final void resetSessionOnLost() {
        this.callManager.setSession(CallTimeout.forNetwork());
    }

    @Override
    public void onRejoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        callManager.logThread("onRejoinChannelSuccess");
        callManager.onChannelJoined();
    }

    @Override
    public void onLeaveChannel(final IRtcEngineEventHandler.RtcStats aRtcStats) {
        super.onLeaveChannel(aRtcStats);
        callManager.logThread("onLeaveChannel");
        // Leaving the channel cancels any pending timeout.
        callManager.releaseSession();
    }

    @Override
    public void onRtcStats(final IRtcEngineEventHandler.RtcStats stats) {
        super.onRtcStats(stats);
    }

    @Override
    public void onError(final int error) {
        super.onError(error);
        callManager.logThread("onError " + error);
        switch (error) {
            // Error 17 is handled by leaving and joining again; other errors are only logged.
            case 17:
                // RejoinChannel
                callManager.leaveChannel();
                callManager.joinChannel();
                break;
        }
    }

    @Override
    public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
        super.onNetworkQuality(uid, txQuality, rxQuality);
    }
}

/*
 * Base screen for calls: it turns CallEvent states into show* hook calls and owns the parts every
 * call layout shares, namely the astrologer header, minimise button, speaker toggle, call timer
 * and invite-timeout label. It registers with the default EventBus in onContextCreated and
 * unregisters in onDestroy. Call state arrives from the bus or as a CallEvent carried in the
 * launch intent, which processPendingEvent replays on creation and on every new intent. Power
 * locks are taken in onResume and released in onPause, where CallManager's floating window is
 * hidden or shown. Subclasses override the empty hooks to lay out each state and use the
 * CountDownManager helpers for timed states.
 */
package com.ixronix.astrology.ui.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.ui.ResultCallback;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.DeviceUtils;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.event2.LongEvent;
import com.ixronix.astrology.event2.LongValueEvent;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.manager.call.CallTimer;
import com.ixronix.astrology.manager.call.CountDownManager;
import com.ixronix.astrology.manager.call.RingManager;
import com.ixronix.astrology.model.account.User;
import com.ixronix.common.TextFormats;
import com.ixronix.common.UserViews;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onTick and onFinish from CountDownListener are empty here, so a countdown has no visible effect
 * unless a subclass overrides them.
 */
public class CallBaseActivity extends BaseActivity implements ResultCallback, CountDownManager.CountDownListener, CallStateListener {
    private static final String WAKE_LOCK_TAG = "call";
    /**
     * Countdown types passed to CountDownManager.start and handed back to onTick and onFinish, so
     * one listener can tell the pause countdown from the stop countdown.
     */
    public static final int TYPE_PAUSE = 1;
    public static final int TYPE_STOP  = 2;

    private CircleImageView  avatarView;
    private TextView         nameView;
    private TextView         introView;
    protected ImageView      downButton;
    protected TextView       timeText;
    protected TextView       speakerPhoneView;
    protected TextView       inviteTimeOutText;
    /**
     * Created on the first acquire and then reused. The proximity lock exists only when
     * DeviceUtils.isSpecialDevice() is true and the level is supported; otherwise it stays null.
     */
    PowerManager.WakeLock wakeLock;
    PowerManager.WakeLock partialWakeLock;

    @Override
    protected boolean isBottomAnimation() {
        return true;
    }

    /**
     * The screen lock combines SCREEN_DIM with ACQUIRE_CAUSES_WAKEUP, so acquiring it turns the
     * display on, and with ON_AFTER_RELEASE. If creation throws, the exception is printed and any
     * lock still null is skipped, and a null wakeLock means creation is tried again on the next
     * resume. acquire() has no timeout, so the locks are held until onPause.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                                                  | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                                  | PowerManager.ON_AFTER_RELEASE,
                                          WAKE_LOCK_TAG);
                if (DeviceUtils.isSpecialDevice()
                        && pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                    partialWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                                                     WAKE_LOCK_TAG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (wakeLock != null) {
            wakeLock.acquire();
        }

        if (partialWakeLock != null) {
            partialWakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // The isHeld checks matter because releasing a lock that is not held throws, for example
        // when onPause follows a creation that failed.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (partialWakeLock != null && partialWakeLock.isHeld()) {
            partialWakeLock.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen appear over the lock screen, turn the display on, and keep it on
        // while the window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                     | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                                     | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch while the screen is already open carries a new state; it is replayed straight
        // into onEvent.
        processPendingEvent();
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onContextCreated(savedInstanceState, result);
        // Registration comes before the replay, so both bus events and the launch event reach
        // onEvent.
        EventBus.getDefault().register(this);
        processPendingEvent();

        final User astrologer = CallManager.getInstance().getOtherUser();
        // With no other user in CallManager it only posts REFRESH_HOME; the header, speaker
        // listener and timer are then left as they are.
        if (astrologer == null) {
            Event.postEvent(Event.EventType.REFRESH_HOME);
        } else {
            renderUser(astrologer);
            speakerPhoneView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    CallManager.getInstance().toggleSpeaker();
                    updateSpeakerIcon();
                }
            });
            updateSpeakerIcon();
            updateTimeText(CallManager.getInstance().getDuration());
        }
    }

    @Override
    protected void initViews2() {
        super.initViews2();
        downButton = (ImageView) findViewById(R.id.iv_down);
        avatarView = (CircleImageView) findViewById(R.id.iv_thumb);
        nameView = (TextView) findViewById(R.id.tv_name);
        introView = (TextView) findViewById(R.id.tv_intro);
        speakerPhoneView = (TextView) findViewById(R.id.v_speaker_phone);
        inviteTimeOutText = (TextView) findViewById(R.id.invite_time_out_tv);

        // The minimise button goes through onBackPressed, so it is ignored in the same call states
        // as the back key.
        downButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
    }

    private void processPendingEvent() {
        // data1 is cast to CallEvent without a type check, so only a CallEvent may be stored
        // there; null means there is nothing to replay.
        if (intentParams.data1 != null) {
            onEvent((CallEvent) intentParams.data1);
        }
    }

    private void updateSpeakerIcon() {
        // Sets the on or off icon as the top compound drawable from CallManager's current speaker
        // state; it must be called again after each toggle.
        speakerPhoneView.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                 CallManager.getInstance()
                                                                            .isSpeakerOn()
                                                                         ? R.drawable
                                                                         .ic_call_speaker_on : R
                                                                         .drawable
                                                                         .ic_call_speaker_off,
                                                                 0,
                                                                 0);
    }

    private void updateTimeText(long duration) {
        if (timeText != null) {
            // Divided by 1000 to whole units before formatting, e.g. 125900 gives 125.
            timeText.setText(TextFormats.formatMinutesSeconds(duration / 1000));
        }
    }

    protected void renderUser(User user) {
        // A null user is ignored; otherwise the user's own astrologer flag decides how
        // UserViews.bindUser fills the avatar, name and intro.
        if (user != null) {
            boolean astrologer = user.isAstrologer();
            UserViews.bindUser(astrologer, user, avatarView, nameView, introView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallTimeCount(LongEvent event) {
        if (event != null) {
            updateTimeText(event.value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallInviteTimeOut(LongValueEvent event) {
        if (event != null) {
            renderInviteTimeOut(event.value);
        }
    }

    protected void renderInviteTimeOut(long mills) {
        DebugLog.logError(className, "renderInviteTimeOut mills:" + mills);
        ViewUtils.setVisibility(View.VISIBLE, inviteTimeOutText);
    }

    /**
     * Pauses CallManager's timer; stopCallManager below resumes it.
     */
    protected void startCallManager() {
        CallManager.getInstance().pauseTimer();
    }

    protected void stopCallManager() {
        CallManager.getInstance().resumeTimer();
    }

    protected void listenForCall(final int type) {
        // Starts a countdown of the given type with this activity as listener; onDestroy sets the
        // listener back to null.
        CountDownManager.getInstance().start(type, this);
    }

    protected void stopListening() {
        CountDownManager.getInstance().cancel();
    }

    @Override
    public void onTick(int type, long millisUntilFinished) {

    }

    @Override
    public void onFinish(int type) {

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only outside the six listed states, e.g. during onCall it works;
        // in connecting, incoming, paused, stopped, hung-up or network-error states the key press
        // is dropped.
        CallEvent.CallState state = CallManager.getInstance().getState();
        if (state != CallEvent.CallState.onConnecting
                && state != CallEvent.CallState.onIncoming
                && state != CallEvent.CallState.onPauseCall
                && state != CallEvent.CallState.onStopCall
                && state != CallEvent.CallState.onHangup
                && state != CallEvent.CallState.onCallNetworkError) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locks are taken and the floating window hidden while the screen is in front; onPause
        // does the reverse.
        acquireWakeLock();
        CallManager.getInstance().hideFloatWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
        CallManager.getInstance().showFloatWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onContextCreated; the countdown
        // listener is cleared as well.
        EventBus.getDefault().unregister(this);
        CountDownManager.getInstance().setListener(null);
    }

    @Override
    public void showConnecting() {
        // The invite-timeout label is visible only while CallTimer is active.
        if (!CallTimer.getInstance().isActive()) {
            inviteTimeOutText.setVisibility(View.GONE);
        } else {
            inviteTimeOutText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCancelled(int strId) {

    }

    @Override
    public void showNoAnswer(int strId) {

    }

    @Override
    public void showNoReply(int strId) {

    }

    @Override
    public void showCall() {

    }

    @Override
    public void showRenewRemind() {

    }

    @Override
    public void showPauseCall() {

    }

    @Override
    public void showStopCall() {

    }

    @Override
    public void showEndCall() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showIncoming() {

    }

    @Override
    public void showHangup() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvent state) {
        if (state != null) {
            switch (state.state) {
                case onConnecting:
                    showConnecting();
                    break;
                case onCancelCall:
                    if(state.data instanceof Integer) {
                        showCancelled((int) state.data);
                    }else {
                        showCancelled(0);
                    }
                    break;
                case onNoAnswer:
                    if(state.data instanceof Integer) {
                        showNoAnswer((int) state.data);
                    }else {
                        showNoAnswer(0);
                    }
                    break;
                case onNoReply:
                    if(state.data instanceof Integer) {
                        showNoReply((int) state.data);
                    }else {
                        showNoReply(0);
                    }
                    break;
                case onCall:
                    showCall();
                    break;
                case onRenewRemind:
                    showRenewRemind();
                    break;
                case onPauseCall:
                    showPauseCall();
                    break;
                case onStopCall:
                    showStopCall();
                    break;
                case onEndCall:
                    showEndCall();
                    break;
                case onCallNetworkError:
                    showNetworkError();
                    break;
                case onIncoming:
                    showIncoming();
                    break;
                case onHangup:
                    showHangup();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume-down mutes the ringer through RingManager and is consumed, so it does not reach
        // the default volume handling on this screen; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            RingManager.getInstance().mute();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResult(Map<String, Object> result) {
        // The key text is built from the speaker state at the time onResult runs, so it can differ
        // from the state at the moment the action is run; the action toggles the speaker and shows
        // the new state in a toast.
        result.put(CallManager.getInstance().isSpeakerOn()
                           ? "isSpeakerphoneEnabled true"
                           : "isSpeakerphoneEnabled false",
                   new Runnable() {
                       @Override
                       public void run() {
                           CallManager.getInstance().toggleSpeaker();
                           ToastHelper.show(getActivity(),
                                            "CallManager.getInstance().isSpeakerphoneEnabled():" + CallManager.getInstance().isSpeakerOn());
                       }
                   });
    }
}

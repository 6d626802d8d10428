/*
 * Coordinates a voice call that is tied to an order. It fetches the current order from the order
 * API, exchanges numbered call operations with the other party over IM, joins and leaves an Agora
 * RTC channel, and drives the call screens, floating window, ring sounds and a duration stopwatch.
 * Incoming IM messages enter through handleMessage and RTC callbacks through RtcEventHandler. Both
 * meet in postStateWithExtra, which runs the side effects of a state change and then broadcasts a
 * CallEvent. Shared state is the current order, the call state, the elapsed duration and at most
 * one CallTimeout session. Actions that must wait for a channel join are stored in onCallAccepted
 * or onCallStarted, and onChannelJoined runs them once.
 */
package com.ixronix.astrology.manager.call;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixronix.android.permission.PermissionManager;
import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.NetworkUtil;
import com.ixronix.android.util.StorageUtils;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.event2.LongEvent;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.app.App;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.model.order.RespAstrologyOrder;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.call.AstrologerCallActivity;
import com.ixronix.astrology.ui.call.CallActivity;
import com.ixronix.astrology.ui.call.CallBaseActivity;
import com.ixronix.astrology.ui.call.FloatCallView;
import com.ixronix.common.Account;
import com.ixronix.common.Stopwatch;
import com.ixronix.im.Message;
import com.ixronix.im.connection.ImManager;
import com.ixronix.im.request.RequestBuilder;
import com.ixronix.im.request2.ChatRequest;

import rx.functions.Func1;
import rx.Observable;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class CallManager {
    public static final String TAG = "CallManager";
    /**
     * Application id passed to RtcEngine.create in initRtc.
     */
    private static final String APP_KEY = "YOUR_AGORA_APP_ID";

    /**
     * Elapsed call time in milliseconds. The stopwatch tick writes it, setOrder raises or sets it
     * from the server duration, and reset sets it back to 0.
     */
    private long durationMill;
    /**
     * The single active CallTimeout. It is replaced through setSession and cleared by
     * releaseSession or reset.
     */
    private CallTimeout session;
    /**
     * One-shot action set by resumeCall and run by onChannelJoined once the RTC channel is joined;
     * it clears itself after running.
     */
    private rx.functions.Action1 onCallAccepted;
    /**
     * One-shot action set by requestCallConnect and run by onChannelJoined; it clears itself after
     * running, so a rejoin does not run it again.
     */
    private rx.functions.Action1 onCallStarted;

    /**
     * Created on first use in showFloatWindow and refreshed on every stopwatch tick while it
     * exists.
     */
    private FloatCallView floatView;

    /**
     * Current order, or null outside a call. The channel id, trade number and other party are all
     * read from it, and joinChannel does nothing while it is null.
     */
    private AstrologyOrder order;
    /**
     * Desired speaker flag. toggleSpeaker flips it and onChannelJoined reapplies it; setSpeakerOn
     * does not write it.
     */
    private boolean speakerOn;
    /**
     * Stopwatch that ticks every 1000 ms. It is built on the first successful startDurationTimer
     * and reused afterwards.
     */
    private Stopwatch timer;

    /**
     * Current call phase, starting at onEndCall. postStateWithExtra, openCallScreen and reset
     * change it, and RtcEventHandler reads it directly.
     */
    public CallEvent.CallState state = CallEvent.CallState.onEndCall;
    /**
     * Attempt counter for fetchOrderWithRetry. It is zeroed on each category-10 message and after
     * a successful fetch.
     */
    int retryCount = 0;

    // agora
    private RtcEngine rtcEngine;
    private IRtcEngineEventHandler rtcEventHandler;


    /**
     * True only when an order is held and its server duration is positive.
     */
    public boolean hasDuration() {
        return order != null && order.getDuration() > 0;
    }

    /**
     * Refetches the order, then starts the stopwatch from the larger of the local and server
     * durations, so a restart never moves the shown time backwards. For example, a local 65000 ms
     * against a server 60000 ms resumes at 65000 ms.
     */
    public void startDurationTimer() {
        fetchOrder()
                .subscribe(new ApiSubscriber<AstrologyOrder>() {
                    @Override
                    public void onSuccess(final AstrologyOrder o) {
                        // A null order leaves the stopwatch untouched.
                        if (o == null) {
                            return;
                        }
                        // The stopwatch is built once; later calls only reseed and restart it.
                        if (timer == null) {
                            timer = new Stopwatch(1000l) {
                                @Override
                                public void onTick(final long elapsed) {
                                    // Each tick records the elapsed time, updates the floating
                                    // window if one exists, and posts the value as a LongEvent.
                                    durationMill = elapsed;
                                    if (floatView != null) {
                                        floatView.updateTime(elapsed);
                                    }
                                    LongEvent.of(elapsed).post();
                                }
                            };
                        }

                        final long duration = durationMill > o.getDurationMill() ? durationMill : o.getDurationMill();
                        timer.setPausedElapsed(duration);
                        timer.start();
                    }
                });
    }

    public void pauseTimer() {
        if (timer != null) timer.pause();
    }

    /**
     * Called from cleanupCall and reset; it does nothing while no stopwatch exists.
     */
    public void resumeTimer() {
        if (timer != null) timer.stop();
    }


    /**
     * Shows the window only in onCall or onIncoming. It creates the window with the application
     * context on first use and seeds it with the current duration.
     */
    public void showFloatWindow() {
        if (state != CallEvent.CallState.onCall && state != CallEvent.CallState.onCall && state != CallEvent.CallState.onIncoming) {
            return;
        }
        if (floatView == null) {
            floatView = new FloatCallView(AppContext.get());
        }
        floatView.updateTime(durationMill);
        floatView.show();
    }

    public void hideFloatWindow() {
        if (floatView != null) {
            floatView.hide();
        }
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /**
     * Routes audio through the RTC engine created in the constructor.
     */
    public void setSpeakerOn(final boolean on) {
        rtcEngine.setEnableSpeakerphone(on);
    }

    /**
     * Asks the order API to finish the current order by its trade number and the given category.
     * With no order it returns an empty Observable, so subscribers get completion without a value.
     */
    public Observable<RespAstrologyOrder> finishOrder(final int category) {
        if (order == null) {
            return Observable.empty();
        }
        return ApiOrder.getInstance()
                .finish(order.getTrade_no() + "", category);
    }

    /**
     * Active means any state except onEndCall, onCancelCall, onStopCall and onHangup, so
     * onPauseCall and onConnecting count as active.
     */
    public boolean isActiveState() {
        return state != CallEvent.CallState.onEndCall && state != CallEvent.CallState.onCancelCall && state != CallEvent.CallState.onStopCall && state != CallEvent.CallState.onHangup;
    }

    public void setState(final CallEvent.CallState state) {
        this.state = state;
    }

    public long getDuration() {
        return durationMill;
    }

    /**
     * Always flips the stored flag, but touches the engine only during an active call; otherwise
     * the next channel join applies the flag.
     */
    public void toggleSpeaker() {
        speakerOn = !speakerOn;
        if (isActiveState()) {
            setSpeakerOn(speakerOn);
        }
    }

    /**
     * Holder idiom: the shared instance, and with it the RTC engine, is created on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        static CallManager instance = new CallManager();
    }

    public static CallManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Creates the RTC engine immediately; if that fails, the constructor throws.
     */
    public CallManager() {
        initRtc(AppContext.get());
    }

    /**
     * Starts an outgoing call. It returns false when there is no network or no top activity;
     * otherwise it requests audio recording permission and returns true before the asynchronous
     * steps finish. On grant it cancels the countdown, refetches the order, sends op 10 under an
     * invite timeout, and opens the call screen in onConnecting once that request succeeds.
     */
    public boolean startCall() {
        if (!checkNetwork()) {
            return false;
        }
        final Activity topActivity = ActivityUtil.getTopActivity();
        if (topActivity == null) {
            return false;
        }
        // The speaker is forced on before permission is granted.
        setSpeakerOn(true);

        PermissionManager.requestPermission(topActivity, 1,
                new PermissionManager.PermissionCallback() {
                    @Override
                    public void onGranted(final String permission) {
                        CountDownManager.getInstance().cancel();
                        fetchOrder()
                                .subscribe(new ApiSubscriber<AstrologyOrder>() {
                                    @Override
                                    public void onSuccess(final AstrologyOrder o) {
                                        // With no order there is nothing to call; onEndCall cleans
                                        // up and resets.
                                        if (o == null) {
                                            CallManager.this.postState(CallEvent.CallState.onEndCall);
                                            return;
                                        }

                                        // For an order with status 2, an extra op 200 request is
                                        // sent first, without waiting for its result.
                                        if (o.getStatus() == 2) {
                                            sendCallRequest(200).subscribe();
                                        }

                                        // The heartbeat drops to 2000 ms while the call is set up;
                                        // leaveChannel and endCallCleanup restore 30000 ms.
                                        ImManager.getInstance().setHeartbeatInterval(2000);
                                        setSession(CallTimeout.forInvite());
                                        sendCallRequest(10)
                                                .subscribe(new ApiSubscriber<ChatRequest>() {
                                                    @Override
                                                    public void onSuccess(final ChatRequest chatRequest) {
                                                        RingManager.getInstance().playInvite();
                                                        openCallScreen(CallEvent.CallState.onConnecting);
                                                    }

                                                    @Override
                                                    public void onError(final Throwable e) {
                                                        super.onError(e);
                                                        Log.d(TAG, "onError: " + e);
                                                    }
                                                });
                                    }
                                });
                    }

                    @Override
                    public void onDenied(final String permission) {
                        ToastHelper.show(App.getApplication(), R.string.miss_record_permission);
                    }
                }, PermissionManager.PERMISSION_RECORD_AUDIO);
        return true;
    }

    /**
     * Maps the available-order response to its order. A non-null order is stored through setOrder,
     * and a null result leaves the RTC channel. Either way the result is passed to
     * OrderStatusManager.render. A null response yields null without touching any state.
     */
    public Observable<AstrologyOrder> fetchOrder() {
        return ApiOrder.getInstance()
                .getAvailableOrder()
                .map(new Func1() {
                    @Override
                    public Object call(final Object res) {
                        return extractOrder((RespAstrologyOrder) res);
                    }

                    public AstrologyOrder extractOrder(final RespAstrologyOrder res) {
                        AstrologyOrder o = null;
                        if (res == null) {

                        } else {
                            o = res.getResult();
                            if (o != null) {
                                setOrder(o);
                            } else {
                                leaveChannel();
                            }
                            OrderStatusManager.getInstance().render(o);
                        }

                        return o;
                    }
                });
    }

    /**
     * Answers a call. After permission it stores onCallStarted and joins the channel. Only when
     * the join callback fires is op 14 sent, and onCall is posted when that request succeeds.
     */
    public void requestCallConnect() {
        if (!checkNetwork()) {
            return;
        }
        final Activity topActivity = ActivityUtil.getTopActivity();
        if (topActivity == null) {
            return;
        }
        PermissionManager.requestPermission(topActivity, 1,
                new PermissionManager.PermissionCallback() {
                    @Override
                    public void onGranted(final String permission) {
                        CountDownManager.getInstance().cancel();
                        onCallStarted = new rx.functions.Action1() {
                            @Override
                            public void call(final Object o) {
                                sendCallRequest(14).subscribe(new ApiSubscriber<ChatRequest>() {
                                    @Override
                                    public void onSuccess(final ChatRequest chatRequest) {
                                        postState(CallEvent.CallState.onCall);
                                    }

                                    @Override
                                    public void onError(final Throwable e) {
                                        super.onError(e);
                                    }
                                });
                                onCallStarted = null;
                            }
                        };
                        joinChannel();
                    }

                    @Override
                    public void onDenied(final String permission) {
                        ToastHelper.show(App.getApplication(), R.string.miss_record_permission);
                    }
                }, PermissionManager.PERMISSION_RECORD_AUDIO);
    }

    /**
     * Ends the call locally and sends the same code to the other side. Code 220 moves to onHangup
     * and 11 to onCancelCall with the cancel text; any other code posts no state. The state is
     * posted before the channel is left and the request is sent.
     */
    public void endCallWithCode(final int code) {
        if (code == 220) {
            postState(CallEvent.CallState.onHangup);
        } else if (code == 11) {
            postStateWithExtra(CallEvent.CallState.onCancelCall, R.string.call_cancel);
        }
        leaveChannel();

        sendCallRequest(code).subscribe();
    }

    /**
     * Leaves the channel, sends op 110 and posts onPauseCall, which pauses the duration stopwatch.
     */
    public void pauseCall() {
        leaveChannel();
        sendCallRequest(110).subscribe();
        postState(CallEvent.CallState.onPauseCall);
    }

    /**
     * Starts a long recovery timeout, refetches the order and rejoins the channel. Op 111 is sent
     * and onCall posted only when the join callback runs onCallAccepted. If no order is held after
     * the fetch, joinChannel returns without joining and the action stays pending.
     */
    public void resumeCall() {
        setSession(CallTimeout.forRecoverLong());
        fetchOrder()
                .subscribe(new ApiSubscriber<AstrologyOrder>() {
                    @Override
                    public void onSuccess(final AstrologyOrder o) {
                        onCallAccepted = new rx.functions.Action1() {
                            @Override
                            public void call(final Object o) {
                                sendCallRequest(111).subscribe();
                                postState(CallEvent.CallState.onCall);
                                onCallAccepted = null;
                            }
                        };
                        joinChannel();
                    }
                });
    }

    /**
     * When no call is active, resuming a host activity starts a new outgoing call.
     */
    public void onResume(final ActivityHost activity) {
        if (!isActiveState()) {
            startCall();
        }
    }

    /**
     * Sends one call operation over IM to the other party, with this side's talker info. Without
     * an order, the talker info is null and the target is 0.
     */
    public Observable<ChatRequest> sendCallRequest(int type) {
        return ChatRequest.send(RequestBuilder.create()
                .setTalker(getInstance().buildTalkerInfo())
                .setTarget(getOtherUserId())
                .setOp(type)
        );
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Requires a held order.
     */
    public String getChannelId() {
        return order.getChannel_id();
    }

    /**
     * Returns the order's user when the other party's id equals that user's id; otherwise returns
     * the order's augur.
     */
    public User getOtherUser() {
        if (order == null) return null;
        return getOtherUserId() == order.getUser().getId() ? order.getUser() : order.getAugur();
    }

    /**
     * If the logged-in account owns the product id, the other party is user_id; otherwise it is
     * product_id. For example, with account 7, product_id 7 and user_id 42, the result is 42.
     */
    public int getOtherUserId() {
        if (order == null) return 0;
        return order.getProduct_id() == Account.getUserId() ? order.getUser_id() : order.getProduct_id();
    }

    public AstrologyOrder getOrder() {
        return order;
    }

    public CallEvent.CallState getState() {
        return state;
    }

    /**
     * For the same order the local count is raised to the server duration when that is larger; a
     * new order starts from its server duration. The stopwatch's paused time is moved to match.
     */
    private void setOrder(final AstrologyOrder order) {
        final boolean sameOrder = this.order != null && order != null
                && this.order.getId() == order.getId();
        this.order = order;
        if (this.order != null) {
            // Example: for the same order, a local 90000 ms against a server 60000 ms keeps 90000;
            // a different order with 60000 ms on the server sets 60000.
            durationMill = sameOrder ? Math.max(durationMill, order.getDurationMill())
                                     : order.getDurationMill();
            if (timer != null) timer.setPausedElapsed(durationMill);
        }
    }


    /**
     * Creates the engine bound to a RtcEventHandler for this manager, routes default audio away
     * from the speakerphone and clears the speaker flag. Any exception is rethrown as a
     * RuntimeException carrying its stack trace.
     */
    private void initRtc(final Context context) {
        try {
            rtcEventHandler = new RtcEventHandler(this);
            rtcEngine = RtcEngine.create(context, APP_KEY, rtcEventHandler);
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(false);
            speakerOn = false;
            afterInit();
        } catch (final Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" +
                    Log.getStackTraceString(e));
        }
    }

    private void afterInit() {
    }

    /**
     * Dispatches an incoming call message by category and ignores categories not listed. Category
     * 10 starts order fetching with a fresh retry count and rings only after the order arrives.
     * Category 210 hangs up an established or paused call but cancels one that is still connecting
     * or ringing. Categories 251 and 252 end the call unless it has already ended.
     */
    public void handleMessage(final Message.ProtoBody body) {
        switch (body.getCategory()) {
            case 10:
                body.getMsgContent().getTalker().getOrderId();
                retryCount = 0;
                fetchOrderWithRetry();
                break;

            case 11:
                postStateWithExtra(CallEvent.CallState.onCancelCall, R.string.call_cancel);
                break;

            case 12:
                postStateWithExtra(CallEvent.CallState.onCancelCall, R.string.call_busy);
                break;

            case 13:
                // No-reply is reported only while in onIncoming.
                if (state == CallEvent.CallState.onIncoming) {
                    getInstance().postStateWithExtra(CallEvent.CallState.onNoReply, R.string.un_connect);

                }
                break;

            // Joins the channel and posts onCall at once, without waiting for the join callback.
            case 14:
                joinChannel();
                postState(CallEvent.CallState.onCall);
                break;

            case 110:
                postState(CallEvent.CallState.onPauseCall);
                break;
            case 111:
                postState(CallEvent.CallState.onCall);
                break;
            case 112:
                postState(CallEvent.CallState.onStopCall);
                break;

            case 210:
                leaveChannel();
                if (state == CallEvent.CallState.onCall || state == CallEvent.CallState.onPauseCall) {
                    postState(CallEvent.CallState.onHangup);
                } else {
                    if (isConnecting()) {
                        postStateWithExtra(CallEvent.CallState.onCancelCall, R.string.call_cancel);
                    }
                }
                break;

            case 220:
                leaveChannel();
                postState(CallEvent.CallState.onHangup);
                break;

            case 200:
                postState(CallEvent.CallState.onCallNetworkError);
                break;

            case 251:
            case 252:
                if (state != CallEvent.CallState.onEndCall) {
                    leaveChannel();
                    postState(CallEvent.CallState.onEndCall);
                }
                break;

            case 250:
                // Plays a sound at the time value carried in the message.
                RingManager.getInstance().playSoundAt(body.getMsgContent().getTM());
                break;
        }
    }

    /**
     * Fetches the order and retries through onApiError while retryCount is at most 5, so there are
     * up to six attempts in all. A null order ends the call; a non-null order raises the incoming
     * call.
     */
    protected void fetchOrderWithRetry() {
        if (retryCount <= 5) {
            fetchOrder().subscribe(new ApiSubscriber<AstrologyOrder>() {
                @Override
                public void onSuccess(final AstrologyOrder o) {
                    if (o == null) {
                        postState(CallEvent.CallState.onEndCall);
                    } else {
                        onIncomingCall();
                        CallManager.this.retryCount = 0;
                    }
                }

                @Override
                public void onApiError(final ApiException e) {
                    super.onApiError(e);
                    retryCount++;
                    fetchOrderWithRetry();
                }
            });
        }
    }

    /**
     * Prepares the callee: speaker on, reply timeout, invite ring, then the call screen in
     * onIncoming.
     */
    protected void onIncomingCall() {
        setSpeakerOn(true);
        setSession(CallTimeout.forReply());
        RingManager.getInstance().playInvite();
        openCallScreen(CallEvent.CallState.onIncoming);
    }

    /**
     * Sets state directly rather than through postStateWithExtra, so no state side effects run and
     * no CallEvent is posted here; the state travels to the activity inside the intent. Astrologer
     * accounts get AstrologerCallActivity and others get CallActivity. Nothing happens when no
     * user is logged in.
     */
    private void openCallScreen(final CallEvent.CallState state) {
        final User account = Account.getUser();
        if (account == null) return;

        this.state = state;
        CallEvent callEvent = new CallEvent(state);

        if (account.isAstrologer()) {
            Navigator.startWithOptions(ActivityUtil.getTopActivity(),
                    AstrologerCallActivity.class, IntentBuilder.create()
                            .setData1(callEvent));
        } else {
            Navigator.startWithOptions(ActivityUtil.getTopActivity(),
                    CallActivity.class, IntentBuilder.create()
                            .setData1(callEvent));
        }
    }

    /**
     * Starts recording to a path built from the trade number and joins the order's channel with
     * the account id as uid. The result arrives through RtcEventHandler, which calls
     * onChannelJoined.
     */
    final void joinChannel() {
        if (order == null) {
            return;
        }

        ImManager.getInstance().setHeartbeatInterval(2000);
        rtcEngine.startAudioRecording(getRecordPath(), 0);
        rtcEngine.joinChannel(null, getChannelId(), null, Account.getUserId());
    }

    private String getRecordPath() {
        return StorageUtils.newAudioPath(order.getTrade_no());
    }

    /**
     * Restores the 30000 ms heartbeat and stops recording before leaving. It also runs when no
     * channel was joined, for example from reset.
     */
    protected void leaveChannel() {
        ImManager.getInstance().setHeartbeatInterval(30 * 1000);
        rtcEngine.stopAudioRecording();
        rtcEngine.leaveChannel();
    }

    /**
     * Marks this account as active and the other party as passive, with the order id and channel
     * id as strings; returns null without an order.
     */
    protected Message.TalkerInfo buildTalkerInfo() {
        if (order == null) {
            return null;
        }
        return Message.TalkerInfo.newBuilder()
                .setActiveId(Account.getUserId() + "")
                .setPassive(getOtherUserId() + "")
                .setOrderId(order.getId() + "")
                .setChannelId(order.getChannel_id())
                .build();
    }

    /**
     * Runs on every join and rejoin. It cancels the pending timeout unless its type is 1, runs any
     * waiting accept or start action, and reapplies the stored speaker flag.
     */
    final void onChannelJoined() {
        if (getSessionState() != 1) {
            releaseSession();
        }
        if (onCallAccepted != null) {
            onCallAccepted.call(null);
        }
        if (onCallStarted != null) {
            onCallStarted.call(null);
        }
        setSpeakerOn(speakerOn);
        // apply the speaker setting again after a short delay
        ActivityUtil.postDelayed(SpeakerRunnable.create(this), 300);
    }

    final void applySpeaker() {
        setSpeakerOn(speakerOn);
    }


    /**
     * Type of the current timeout, or 0 when there is none.
     */
    private int getSessionState() {
        return session != null ? session.type : 0;
    }

    /**
     * Cancels any current timeout before starting the new one, so at most one runs; the argument
     * must not be null.
     */
    public void setSession(final CallTimeout session) {
        this.releaseSession();
        this.session = session;
        session.start();
    }

    public void releaseSession() {
        if (session != null) {
            session.cancel();
        }
        session = null;
    }



    /**
     * State changes are dropped entirely while no account is logged in.
     */
    public void postState(final CallEvent.CallState state) {
        if (Account.isLoggedIn()) {
            this.postStateWithExtra(state, null);
        }
    }

    /**
     * A post of the current state is ignored. Side effects run before state is assigned, so code
     * they call still sees the old state; the CallEvent with the optional data is posted last.
     */
    public void postStateWithExtra(final CallEvent.CallState newState, final Object data) {
        Log.d(TAG, "post: type" + newState);
        if (newState != state) {
            switch (newState) {
                case onCall:
                    // The floating window is attempted only when the call screen is not on top.
                    if (!(ActivityUtil.getTopActivity() instanceof CallBaseActivity)) {
                        getInstance().showFloatWindow();
                    }
                    // stop call timer
                    CallTimer.getInstance().setEnabled(false);
                    cleanupCall();
                    startDurationTimer();
                    getInstance().setSpeakerOn(true);
                    RingManager.getInstance().playPickUp();
                    break;

                case onCallNetworkError:
                case onStopCall:
                case onPauseCall:
                    //resume in onCall state
                    pauseTimer();
                    break;
                case onCancelCall:
                case onNoAnswer:
                case onNoReply:
                case onHangup:
                    endCallCleanup();
                    break;

                case onEndCall:
                    endCallCleanup();
                    // The finish screen opens when the user is logged in and either the call timer
                    // did not reach its maximum, some duration was counted, or the user is an
                    // astrologer; the call activity is then closed.
                    if (Account.isLoggedIn() && (CallTimer.getElapsed() != CallTimer.getMaxDuration() ||
                            getDuration() > 0 || Account.getUser().isAstrologer())) {
                        Navigator.startOrderFinish(AppContext.get(), getInstance().getOrder());
                        finishCallActivity();
                    }
                    // Every onEndCall resets, which clears the order and the duration.
                    reset();
                    break;
            }

            state = newState;
            new CallEvent(newState)
                    .withData(data)
                    .post();
        }
    }

    /**
     * Shared by onCall and every ending state: it drops the timeout, calls resumeTimer and cancels
     * the countdown.
     */
    private void cleanupCall() {
        releaseSession();
        resumeTimer();
        CountDownManager.getInstance().cancel();
    }

    /**
     * Leaves the speaker on, plays the hang-up sound and schedules the home refresh 100 ms later
     * through RefreshHomeRunnable.
     */
    private void endCallCleanup() {
        cleanupCall();
        getInstance().setSpeakerOn(true);
        RingManager.getInstance().playHangUp();
        hideFloatWindow();
        ActivityUtil.postDelayed(RefreshHomeRunnable.instance(), 100l);
        ImManager.getInstance().setHeartbeatInterval(30 * 1000);
    }

    /**
     * Called by RefreshHomeRunnable.
     */
    static void refreshHome() {
        // refresh home page
        Event.postEvent(Event.EventType.REFRESH_HOME);
    }

    private void finishCallActivity() {
        final Activity topActivity = ActivityUtil.getTopActivity();
        if (topActivity instanceof CallBaseActivity) {
            topActivity.finish();
        }
    }


    void logThread(final String tag) {
        DebugLog.logError(TAG + " thread " + Thread.currentThread() + "--" + tag);
    }

    /**
     * Calls sendHangup only when checkNetwork finds no connection; checkNetwork also shows the
     * network error alert.
     */
    public void hangupIfConnected() {
        if (!checkNetwork()) {
            sendHangup();
        }
    }

    /**
     * Feeds a synthetic category-210 message to handleMessage, so a local hangup follows the same
     * path as a remote one; nothing is sent over IM.
     */
    public void sendHangup() {
        if (isActiveState() || isConnecting()) {
            handleMessage(Message.ProtoBody.newBuilder()
                    .setCategory(210)
                    .build());
        }
    }

    private boolean isConnecting() {
        return state == CallEvent.CallState.onConnecting || state == CallEvent.CallState.onIncoming;
    }

    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkConnectedNow()) {
            ToastHelper.showAlert(AppContext.get(), R.string.network_error);
            return false;
        }
        return true;
    }

    /**
     * Returns the manager to idle. It leaves the channel, drops the order, pending actions and
     * timeout, zeroes the duration, re-enables CallTimer at 0, and sets onEndCall directly without
     * posting an event.
     */
    public void reset() {
        leaveChannel();
        order = null;
        onCallAccepted = null;
        onCallStarted = null;
        session = null;

        durationMill = 0l;
        state = CallEvent.CallState.onEndCall;

        CallTimer.getInstance().setElapsed(0l);
        CallTimer.getInstance().setEnabled(true);

        resumeTimer();
        releaseSession();
    }

}

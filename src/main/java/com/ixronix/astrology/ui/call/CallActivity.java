/*
 * Drives the call screen's layout from call-state callbacks: each show* override hides one group
 * of views, shows another, then sets the texts and click listeners for that state. Buttons feed
 * back into CallManager to connect, end with a code, restart or finish the order, or into ApiOrder
 * requests to change astrologer or renew, with the Rx subscriptions composed through
 * RxSchedulers.bindLifecycle for this activity. The private acquireWakeLock and releaseWakeLock
 * here only style and toggle views. They are separate from the base class's private methods of the
 * same names, which handle the power locks. Countdown ticks from the base class update either the
 * pause message or the recall button.
 */
package com.ixronix.astrology.ui.call;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.manager.call.CallTimer;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.model.order.RespAstrologyOrder;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.common.DrawableBuilder;
import com.ixronix.common.DrawableFactory;
import com.ixronix.common.Fonts;
import com.ixronix.common.TextFormats;

import java.util.Map;

/**
 * CallBaseActivity registers for CallEvent and calls the show* hooks overridden here, so each
 * override runs on the main thread in response to a state change.
 */
public class CallActivity extends CallBaseActivity {
    /**
     * Bound in initViews2; every state method toggles a subset of these together with the base
     * class's downButton, timeText, speakerPhoneView and inviteTimeOutText.
     */
    private LinearLayout statusLayout;
    private TextView     connectText;
    private TextView     renewText;
    private ProgressBar  progressBar;
    private View         answerView;
    private TextView     hangupText;
    private TextView     endOrderText;
    private TextView     callText;
    private TextView     messageText;
    private TextView     hintText;

    /**
     * Shared hang-up handler for the connected layout and the network-error layout; it ends with
     * code 220 whatever the duration, unlike the cancel handler set in showConnecting.
     */
    private View.OnClickListener hangupClickListener  = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            CallManager.getInstance().endCallWithCode(220);
        }
    };
    /**
     * Used by the stopped-call screen's end-order button. It asks CallManager to finish the order
     * with argument 1, and posts onEndCall only after the request succeeds; this handler posts no
     * state when the request fails.
     */
    private View.OnClickListener endCallClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            //停止通话
            CallManager.getInstance().finishOrder(1)
                       .compose(RxSchedulers.<RespAstrologyOrder>bindLifecycle(CallActivity.this))
                       .subscribe(new ApiSubscriber<RespAstrologyOrder>() {
                           @Override
                           public void onSuccess(RespAstrologyOrder model) {
                               CallManager.getInstance().postState(CallEvent.CallState.onEndCall);
                           }
                       });
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_call;
    }

    /**
     * Base views are bound first by super. timeText is a base-class field assigned here, and the
     * base's updateTimeText skips the update while it is still null.
     */
    @Override
    protected void initViews2() {
        super.initViews2();
        statusLayout = (LinearLayout) findViewById(R.id.l_status);
        connectText = (TextView) findViewById(R.id.tv_connect);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        timeText = (TextView) findViewById(R.id.tv_time);
        renewText = (TextView) findViewById(R.id.tv_renew);
        answerView = findViewById(R.id.v_answer_call);
        hangupText = (TextView) findViewById(R.id.iv_hangup);
        endOrderText = (TextView) findViewById(R.id.tv_end_order);
        callText = (TextView) findViewById(R.id.tv_call);
        messageText = (TextView) findViewById(R.id.tv_message);
        hintText = (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onContextCreated(savedInstanceState, result);
        // Styles views and wires the answer button; the power locks are taken separately by the
        // base class in onResume and released in onPause.
        acquireWakeLock();
    }

    /**
     * Applies the ripple and drawable backgrounds and the Fonts.getDinCondRegular typeface for the
     * timer, then wires the answer view.
     */
    private void acquireWakeLock() {
        downButton.setBackground(DrawableBuilder.create()
                                                .cornerRadius(4.0F)
                                                .ripple(0x3AFFFFFF));
        endOrderText.setBackground(DrawableFactory.lightOverlay(24));
        callText.setBackground(DrawableFactory.greenGradient(24));
        timeText.setTypeface(Fonts.getDinCondRegular(this));
        renewText.setBackground(DrawableFactory.lightOverlay(24));
        answerView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The connecting layout is shown before the connect request, so the screen changes
                // at once instead of waiting for a state event.
                showConnecting();
                CallManager.getInstance().requestCallConnect();
            }
        });
    }

    @Override
    public void showConnecting() {
        super.showConnecting();
        ViewUtils.setVisibility(View.GONE,
                                downButton,
                                timeText,
                                renewText,
                                answerView,
                                messageText,
                                hintText,
                                endOrderText,
                                callText,
                                inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE,
                                hangupText,
                                speakerPhoneView,
                                connectText,
                                progressBar);
        // Remaining invite time is the max duration minus the elapsed time, e.g. a max of 60000
        // with 15000 elapsed gives 45000; the value goes into the invite_time_out string with no
        // unit conversion.
        renderInviteTimeOut(CallTimer.getMaxDuration() - CallTimer.getElapsed());
        connectText.setText(R.string.calling);
        hangupText.setText(R.string.cancel);
        // Cancel picks its end code from the current duration: a duration of 0 ends with code 11,
        // any positive duration ends with code 220.
        hangupText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (CallManager.getInstance().getDuration() > 0) {
                    CallManager.getInstance().endCallWithCode(220);
                } else {
                    CallManager.getInstance().endCallWithCode(11);
                }
            }
        });
    }

    @Override
    protected void renderInviteTimeOut(long mills) {
        super.renderInviteTimeOut(mills);
        inviteTimeOutText.setText(getString(R.string.invite_time_out, mills));
    }

    @Override
    public void showCancelled(int strId) {
        ViewUtils.setVisibility(View.GONE,
                                downButton,
                                answerView,
                                progressBar,
                                connectText,
                                timeText,
                                renewText,
                                hangupText,
                                speakerPhoneView,
                                endOrderText,
                                messageText,
                                hintText,
                                inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, connectText, callText);
        // An id of 0 means no specific message and yields an empty label; 0 is never a valid
        // resource id, so it cannot be passed to setText(int).
        if (strId != 0) {
            connectText.setText(strId);
        } else {
            connectText.setText("");
        }
        callText.setText(R.string.recall);
        callText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The layout switches to connecting only when startCall returns true; on false the
                // cancelled screen stays as it is.
                if (CallManager.getInstance().startCall()) {
                    showConnecting();
                }
            }
        });
    }

    @Override
    public void showNoReply(int strId) {
        // After the base hook, no-reply reuses the cancelled layout with the same message id,
        // including the recall button.
        super.showNoReply(strId);
        showCancelled(strId);
    }

    @Override
    public void showNoAnswer(int strId) {
        ViewUtils.setVisibility(View.GONE,
                                downButton,
                                answerView,
                                progressBar,
                                connectText,
                                timeText,
                                renewText,
                                hangupText,
                                speakerPhoneView,
                                messageText,
                                hintText,
                                inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, connectText, endOrderText, callText);
        connectText.setText(strId == 0 ? R.string.un_connect : strId);
        callText.setText(R.string.change_astrologer);
        // The order is captured when this layout is built, so a later tap acts on that order
        // object even if CallManager's order changes in the meantime.
        final AstrologyOrder finalOrder = CallManager.getInstance().getOrder();

        endOrderText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Ending here only closes the activity; it sends no finishOrder request, unlike
                // endCallClickListener on the stopped-call screen.
                finish();
            }
        });
        callText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                changeAstrologer(finalOrder);
            }
        });
    }

    /**
     * A null order makes this a no-op. Otherwise it sends changeAugur with the order's trade
     * number; on success it restarts the call through CallManager and renders the astrologer taken
     * from the response's result. The startCall return value is not checked, so this path does not
     * switch to the connecting layout itself.
     */
    private void changeAstrologer(AstrologyOrder order) {
        if (order != null) {
            String tradeNo = order.getTrade_no();
            ApiOrder.getInstance()
                    .changeAugur(tradeNo)
                    .compose(RxSchedulers.<BaseResponse<AstrologyOrder>>bindLifecycle(CallActivity.this))
                    .subscribe(new ApiSubscriber<BaseResponse<AstrologyOrder>>() {
                        @Override
                        public void onSuccess(BaseResponse<AstrologyOrder> model) {
                            CallManager.getInstance().startCall();
                            User astrologer = model.getResult().getAugur();
                            renderUser(astrologer);
                        }
                    });
        }
    }

    @Override
    public void showCall() {
        // After the base hook, releaseWakeLock sets the connected layout with hang-up, speaker,
        // timer and minimise visible, then the status text is set.
        super.showCall();
        releaseWakeLock();
        connectText.setText(R.string.on_the_phone);
    }

    @Override
    public void showRenewRemind() {
        // Starts from the connected layout and then shows renewText on top of it; the base hook is
        // not called.
        releaseWakeLock();
        renewText.setVisibility(View.VISIBLE);

        // Captured now, so the renew tap uses the order that was current when the reminder was
        // shown; with no order the tap does nothing.
        final AstrologyOrder order = CallManager.getInstance().getOrder();
        // A plain OnClickListener, so every tap sends its own renew request.
        renewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order != null) {
                    ApiOrder.getInstance()
                            .renew(order.getTrade_no())
                            .compose(RxSchedulers.<BaseResponse<BookInfo>>bindLifecycle(CallActivity.this))
                            .subscribe(new ApiSubscriber<BaseResponse<BookInfo>>() {
                                @Override
                                public void onSuccess(BaseResponse<BookInfo> model) {
                                    BookInfo info = model.getResult();
                                    // The renewal BookInfo is tagged with the original order's
                                    // trade number before the payment screen opens.
                                    info.setTradeNo(order.getTrade_no());
                                    Navigator.startPayment(getActivity(), info);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void showPauseCall() {
        super.showPauseCall();
        listenForCall(TYPE_PAUSE);
        ViewUtils.setVisibility(View.GONE,
                                downButton,
                                answerView,
                                progressBar,
                                renewText,
                                hangupText,
                                speakerPhoneView,
                                endOrderText,
                                callText,
                                inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, connectText, timeText, messageText, hintText);
        connectText.setText(R.string.pause_call__wait_for_astrologer);
        hintText.setText(R.string.astrologer_not_resume_call_text);
    }

    @Override
    public void onTick(int type, long millisUntilFinished) {
        super.onTick(type, millisUntilFinished);
        if (type == TYPE_PAUSE) {
            messageText.setText(getString(R.string.pause_count_down_,
                                          TextFormats.formatMinutesSeconds(millisUntilFinished / 1000)));
        } else {
            callText.setText(getString(R.string.recall_btn_, millisUntilFinished / 1000));
        }
    }

    @Override
    public void showStopCall() {
        ViewUtils.setVisibility(View.GONE,
                                downButton,
                                answerView,
                                progressBar,
                                renewText,
                                hangupText,
                                speakerPhoneView,
                                messageText,
                                hintText,
                                inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, connectText, timeText, endOrderText, callText);
        connectText.setText(R.string.call_stop);
        listenForCall(TYPE_STOP);
        endOrderText.setOnClickListener(endCallClickListener);
        callText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (CallManager.getInstance().startCall()) {
                    showConnecting();
                }
            }
        });
    }

    @Override
    public void showEndCall() {
        super.showEndCall();
    }

    @Override
    public void showNetworkError() {
        ViewUtils.setVisibility(View.GONE,
                                downButton,
                                answerView,
                                progressBar,
                                renewText,
                                messageText,
                                hintText,
                                endOrderText,
                                callText,
                                inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, connectText, timeText, hangupText, speakerPhoneView);
        connectText.setText(R.string.network_error__reconnect);
        hangupText.setText(R.string.cancel);
        hangupText.setOnClickListener(hangupClickListener);
    }

    @Override
    public void showIncoming() {
        ViewUtils.setVisibility(View.GONE,
                                downButton,
                                connectText,
                                progressBar,
                                timeText,
                                renewText,
                                hangupText,
                                speakerPhoneView,
                                endOrderText,
                                callText,
                                inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, answerView);
        // The answer-now prompt and hint appear only when CallManager.hasDuration() is false;
        // otherwise both are hidden.
        if (CallManager.getInstance().hasDuration()) {
            ViewUtils.setVisibility(View.GONE, messageText, hintText);
        } else {
            ViewUtils.setVisibility(View.VISIBLE, messageText, hintText);
            messageText.setText(R.string.please_answer_now);
            hintText.setText(R.string.user_answer_timeout_fine_text);
        }
    }

    @Override
    public void showHangup() {
        super.showHangup();
        showStopCall();
    }

    /**
     * Sets the connected-call layout and rebinds hang-up to the code-220 handler with the hangup
     * label; shared by showCall and showRenewRemind, and no power lock is touched here.
     */
    private void releaseWakeLock() {
        ViewUtils.setVisibility(View.GONE,
                                answerView,
                                progressBar,
                                renewText,
                                messageText,
                                hintText,
                                endOrderText,
                                callText,
                                inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE,
                                downButton,
                                connectText,
                                timeText,
                                hangupText,
                                speakerPhoneView);
        hangupText.setOnClickListener(hangupClickListener);
        hangupText.setText(R.string.hangup);
    }

    @Override
    public void onResult(Map<String, Object> result) {
        super.onResult(result);
        result.put("renew", new Runnable() {
            @Override
            public void run() {
                CallManager.getInstance().postState(CallEvent.CallState.onRenewRemind);
            }
        });
    }
}

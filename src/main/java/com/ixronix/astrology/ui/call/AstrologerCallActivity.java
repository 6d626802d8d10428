/*
 * Drives the astrologer's side of a call screen, switching which buttons, progress bars and status
 * texts are visible for each call state. onContextCreated wires the click handlers, then passes
 * either the CallEvent from the intent or a default onConnecting event to onEvent. User actions go
 * through the CallManager singleton: answering requests a connection, hanging up ends the call
 * with code 220, pausing and resuming toggle the call, and redial only reconnects when the manager
 * reports remaining duration. The paused2 flag is shared by the pause button and the resume path.
 */
package com.ixronix.astrology.ui.call;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.ui.astrolabe.AstrolabeInfoView;
import com.ixronix.common.DrawableFactory;
import com.ixronix.common.Fonts;

public class AstrologerCallActivity extends CallBaseActivity {

    private LinearLayout userInfoLayout;
    private AstrolabeInfoView astrolabeView;
    private View answerButton;
    private View bottomLayout;
    private View hangupButton;
    private TextView messageText;
    private TextView hintText;
    private LinearLayout progressLayout;
    private ProgressBar bottomProgress;
    private TextView bottomStatusText;
    private ProgressBar connectProgress;
    private TextView pauseButton;
    private TextView startButton;
    /**
     * True while the call is paused from this screen; flipped by the pause button and reset by
     * releaseWakeLock.
     */
    private boolean paused2;

    @Override
    protected boolean isBottomAnimation() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_astrologer_call;
    }

    /**
     * downButton, speakerPhoneView, inviteTimeOutText and timeText are inherited fields; timeText
     * is assigned here along with this class's own views.
     */
    @Override
    protected void initViews2() {
        super.initViews2();

        userInfoLayout = (LinearLayout) findViewById(R.id.l_user_info);
        astrolabeView = (AstrolabeInfoView) findViewById(R.id.astrolabe_info_view);
        answerButton = findViewById(R.id.iv_answer_call);
        bottomLayout = findViewById(R.id.l_bottom);
        hangupButton = findViewById(R.id.v_hangup);
        messageText = (TextView) findViewById(R.id.tv_message);
        hintText = (TextView) findViewById(R.id.tv_hint);
        progressLayout = (LinearLayout) findViewById(R.id.l_progress);
        bottomProgress = (ProgressBar) findViewById(R.id.pb_bottom_status);
        bottomStatusText = (TextView) findViewById(R.id.tv_bottom_status);
        timeText = (TextView) findViewById(R.id.tv_time);
        connectProgress = (ProgressBar) findViewById(R.id.pb_connect);
        pauseButton = (TextView) findViewById(R.id.v_pause);
        startButton = (TextView) findViewById(R.id.btn_start);
    }

    @Override
    public void onContextCreated(Bundle state, ContextManager.ContextResult result) {
        super.onContextCreated(state, result);
        // Click handlers are attached before the first event is rendered, so the first state's
        // buttons already respond.
        acquireWakeLock();
        CallEvent event = null;
        // When present, data1 must hold a CallEvent; otherwise the screen starts as if connecting.
        if (intentParams.data1 != null) {
            event = (CallEvent) intentParams.data1;
        } else {
            event = new CallEvent(CallEvent.CallState.onConnecting);
        }
        onEvent(event);
    }

    @Override
    protected void renderUser(User user) {
        super.renderUser(user);
        // A null user leaves the astrolabe view unloaded.
        if (user != null) {
            astrolabeView.loadUserAstrolabe(user.id);
        }
    }

    /**
     * Styles the down and start buttons, sets the timer font and attaches the answer, hang-up and
     * pause handlers; it needs the views found in initViews2.
     */
    private void acquireWakeLock() {
        downButton.setBackground(DrawableFactory.lightOverlay(20));
        answerButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The connecting layout is shown before the connect request so the user sees
                // feedback at once.
                showConnecting();
                //启动
                CallManager.getInstance().requestCallConnect();
            }
        });
        hangupButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Ends the call and closes the screen straight away, without waiting for a call
                // event.
                CallManager.getInstance().endCallWithCode(220);
                finish();
            }
        });
        startButton.setBackground(DrawableFactory.greenGradient(24));
        timeText.setTypeface(Fonts.getDinCondBold(this));
        // paused2 starts false, so this first shows the on-the-phone layout.
        applyPauseState(paused2);

        pauseButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Flip and redraw first; only a switch into the paused state reaches CallManager.
                // Once paused the pause button is hidden, so resuming goes through the start
                // button and releaseWakeLock.
                paused2 = !paused2;
                applyPauseState(paused2);
                if (paused2) {
                    // Starts the manager and listens with argument 1, as showPauseCall does,
                    // before asking the manager to pause.
                    startCallManager();
                    listenForCall(1);
                    CallManager.getInstance().pauseCall();
                }
            }
        });
    }

    /**
     * Paused hides speaker and pause and shows start wired to resume; not paused does the reverse.
     * The start button's listener is left as it was, but the button is hidden.
     */
    private void applyPauseState(boolean paused) {
        if (paused) {
            ViewUtils.setVisibility(View.GONE, speakerPhoneView, pauseButton);
            ViewUtils.setVisibility(View.VISIBLE, startButton);
            bottomStatusText.setText(R.string.paused);
            startButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    releaseWakeLock();
                }
            });
        } else {
            ViewUtils.setVisibility(View.GONE, startButton);
            ViewUtils.setVisibility(View.VISIBLE, speakerPhoneView, pauseButton);
            bottomStatusText.setText(R.string.on_the_phone);
        }
    }

    @Override
    public void showConnecting() {
        super.showConnecting();
        // Every view the other states may have shown is hidden here, so the result does not depend
        // on the previous state.
        ViewUtils.setVisibility(View.GONE, downButton, answerButton, bottomProgress, timeText,
                startButton, pauseButton, messageText, hintText, inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, bottomLayout, speakerPhoneView, bottomStatusText, connectProgress, hangupButton, astrolabeView);
        bottomStatusText.setText(R.string.calling);
    }

    @Override
    protected void renderInviteTimeOut(long timeOut) {
        super.renderInviteTimeOut(timeOut);
        inviteTimeOutText.setText(getString(R.string.invite_time_out_120, timeOut));
    }

    @Override
    public void showCancelled(int callResult) {
        ViewUtils.setVisibility(View.GONE, downButton, timeText, answerButton, bottomProgress,
                connectProgress, speakerPhoneView, pauseButton, hangupButton, messageText, hintText, inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, bottomLayout, bottomStatusText, startButton, astrolabeView);
        // A non-zero callResult is used as a string resource id for the status text; 0 clears it.
        if (callResult != 0) {
            bottomStatusText.setText(callResult);
        } else {
            bottomStatusText.setText("");
        }
        // Sub type 1 orders get a match-success label with no action; others get a recall button
        // that reconnects only while CallManager reports remaining duration and otherwise does
        // nothing.
        if (CallManager.getInstance().getOrder().getSub_type() == 1) {
            startButton.setText(R.string.match_success_text);
            startButton.setOnClickListener(null);
        } else {
            startButton.setText(R.string.recall);
            startButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    boolean hasDuration = CallManager.getInstance().hasDuration();
                    if (hasDuration) {
                        showConnecting();
                    }
                }
            });
        }
    }

    @Override
    public void showNoReply(int reason) {
        // After the base class handles the reason, no reply shares the no-answer layout.
        super.showNoReply(reason);
        showNoAnswer(reason);
    }

    @Override
    public void showNoAnswer(int reason) {
        ViewUtils.setVisibility(View.GONE, downButton, timeText, answerButton, bottomProgress,
                connectProgress, speakerPhoneView, pauseButton, hangupButton, messageText, hintText, inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, bottomLayout, bottomStatusText, startButton, astrolabeView);
        // reason 0 falls back to the customer-no-answer text; any other value is taken as a string
        // resource id.
        bottomStatusText.setText(reason == 0 ? R.string.customer_no_answer : reason);
        if (CallManager.getInstance().getOrder().getSub_type() == 1) {
            startButton.setText(R.string.match_success_text);
            startButton.setOnClickListener(null);
        } else {
            startButton.setText(R.string.recall);
            startButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    boolean hasDuration = CallManager.getInstance().hasDuration();
                    if (hasDuration) {
                        showConnecting();
                    }
                }
            });
        }
    }

    @Override
    public void showCall() {
        super.showCall();
        // While connected, timer, pause and speaker are shown and hang-up and start are hidden.
        ViewUtils.setVisibility(View.GONE, answerButton,
                bottomProgress, connectProgress, startButton, hangupButton, messageText, hintText, inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, downButton, bottomLayout, bottomStatusText, timeText,
                speakerPhoneView, pauseButton, astrolabeView);
        bottomStatusText.setText(R.string.on_the_phone);
    }

    public void onReady() {
    }

    @Override
    public void showPauseCall() {
        ViewUtils.setVisibility(View.GONE, downButton, answerButton,
                bottomProgress, connectProgress, speakerPhoneView, pauseButton, hangupButton, messageText, hintText, inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, bottomLayout, bottomStatusText, timeText, startButton, astrolabeView);
        bottomStatusText.setText(R.string.paused);
        // The label starts at 60 seconds; onTick overwrites it once ticks arrive after
        // listenForCall(1).
        startButton.setText(getString(R.string.call_resume_, 60));
        listenForCall(1);
        startButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                releaseWakeLock();
            }
        });
    }

    /**
     * Clearing paused2 keeps the flag in step with the call: without it, a pause click after
     * resuming would flip true to false and never call pauseCall.
     */
    private void releaseWakeLock() {
        paused2 = false;
        CallManager.getInstance().resumeCall();
    }

    @Override
    public void onTick(int state, long seq) {
        super.onTick(state, seq);
        if (state == 1) {
            startButton.setText(getString(R.string.call_resume_, seq / 1000));
        } else {
            startButton.setText(getString(R.string.call_restore_, seq / 1000));
        }
    }

    @Override
    public void showStopCall() {
        ViewUtils.setVisibility(View.GONE, downButton, answerButton,
                bottomProgress, connectProgress, speakerPhoneView, pauseButton, hangupButton, messageText, hintText, inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, bottomLayout, bottomStatusText, timeText, startButton, astrolabeView);
        bottomStatusText.setText(R.string.call_stop);
        // Listens with argument 2, where the paused screen uses 1.
        listenForCall(2);
        // Start reconnects only while CallManager reports remaining duration.
        startButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                boolean hasDuration = CallManager.getInstance().hasDuration();
                if (hasDuration) {
                    showConnecting();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        ViewUtils.setVisibility(View.GONE, answerButton,
                connectProgress, startButton, hangupButton, messageText, hintText, inviteTimeOutText);
        // The timer, speaker, pause and bottom progress stay visible, so the call controls remain
        // while the network error text shows.
        ViewUtils.setVisibility(View.VISIBLE, downButton, bottomLayout,
                bottomProgress, bottomStatusText, timeText, speakerPhoneView, pauseButton, astrolabeView);
        bottomStatusText.setText(R.string.network_error);
    }

    @Override
    public void showIncoming() {
        // Only the answer button is offered; message and hint show only when CallManager is not in
        // its active state.
        ViewUtils.setVisibility(View.GONE, downButton, bottomLayout, hangupButton, astrolabeView, inviteTimeOutText);
        ViewUtils.setVisibility(View.VISIBLE, answerButton);
        boolean isActiveState = CallManager.getInstance().isActiveState();
        if (isActiveState) {
            ViewUtils.setVisibility(View.GONE, messageText, hintText);
        } else {
            ViewUtils.setVisibility(View.VISIBLE, messageText, hintText);
        }
    }

    @Override
    public void showHangup() {
        super.showHangup();
        // After the base handling, hang-up shows the stopped layout, including its start listener
        // and listenForCall(2).
        showStopCall();
    }
}

/*
 * Runs a 60-second countdown that ticks each second. start cancels any earlier timer, records the
 * phone as prefix and disables the send button, and each tick writes the seconds left into the
 * countdown view. finish, reached from the timer's end or from stop, clears running and restores
 * the label and the button. The views may be swapped or dropped while the timer runs, so every UI
 * write checks for null.
 */
package com.ixronix.astrology.manager;

import android.widget.TextView;

import com.ixronix.astrology.R;
import com.ixronix.common.PausableCountdownTimer;

/**
 * The SMS-code resend countdown. While it runs, the countdown view shows the seconds left and the
 * send button is disabled. id is the verify-code type, prefix the phone number it was started for.
 */
public class VerifyCodeCountdown {
    private static final long DURATION_MS = 60 * 1000;

    private TextView countdownView;
    private TextView sendButton;
    private int id;
    private String prefix;
    private boolean running;
    private PausableCountdownTimer timer;

    public VerifyCodeCountdown(TextView countdownView, TextView sendButton) {
        this.countdownView = countdownView;
        this.sendButton = sendButton;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean isRunning() {
        return running;
    }

    public VerifyCodeCountdown setCountdownView(TextView countdownView) {
        this.countdownView = countdownView;
        return this;
    }

    /**
     * When a button is attached again, its enabled state is set to match running, so a countdown
     * still in progress keeps it disabled.
     */
    public VerifyCodeCountdown setSendButton(TextView sendButton) {
        this.sendButton = sendButton;
        if (sendButton != null) {
            sendButton.setEnabled(!running);
        }
        return this;
    }

    public void start(String phone) {
        // Any earlier countdown is cancelled and its views restored first, so only one timer ever
        // drives the views.
        stop();
        prefix = phone;
        running = true;
        if (sendButton != null) {
            sendButton.setEnabled(false);
        }
        timer = new PausableCountdownTimer(DURATION_MS, 1000) {
            @Override
            public void onTick(long millisRemaining) {
                if (countdownView != null) {
                    // Rounds up: 59,001 ms shows "60s" and 1 ms shows "1s", so "0s" never appears
                    // before finish.
                    countdownView.setText((millisRemaining + 999) / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        // finish runs only while counting, so stopping an idle countdown leaves the views
        // untouched.
        if (running) {
            finish();
        }
    }

    private void finish() {
        running = false;
        if (countdownView != null) {
            countdownView.setText(R.string.send_verify_code);
        }
        if (sendButton != null) {
            sendButton.setEnabled(true);
        }
    }

    /**
     * Lets go of the views (the countdown outlives the screen); it keeps running without them.
     */
    public void detachViews() {
        countdownView = null;
        sendButton = null;
    }
}

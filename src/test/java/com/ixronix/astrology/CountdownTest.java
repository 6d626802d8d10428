/*
 * Walks the login screen's send-code button through a full 60 s countdown, using the test server's
 * record of the last code sent to check that a tap during the count sends nothing.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.common.Account;

import org.junit.Test;

/**
 * The verify-code countdown on the login screen (VerifyCodeCountdown on
 * PausableCountdownTimer): after a code is sent the button counts down 60 s and takes no taps,
 * then offers sending again.
 */
public class CountdownTest extends AppTestBase {

    @Test
    public void verifyCodeCountdown() throws Exception {
        Account.clearSession();
        String phone = "13800000049";
        LoginActivity login = start(LoginActivity.class, new Intent(application(), LoginActivity.class));
        idleFor(100);
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        TextView send = (TextView) login.findViewById(R.id.resend_btn);
        // Typing the number may already have sent a code; the tap is made only when the server
        // holds none.
        if (server.lastCode(phone) == null) {
            send.performClick();
        }
        await("the code to be sent", () -> {
            idleFor(10);
            return server.lastCode(phone) != null && !send.isEnabled();
        });
        String code = server.lastCode(phone);
        idleFor(1000);
        // One second into the count the label reads 59s or 58s, allowing for where the tick falls.
        assertTrue(send.getText().toString(), send.getText().toString().matches("5[89]s"));

        send.performClick();
        idleFor(30000);
        // The tap during the count sent no new code: the last code is unchanged, and 30 s later
        // the label is at 29s or 28s.
        assertEquals(code, server.lastCode(phone));
        assertTrue(send.getText().toString(), send.getText().toString().matches("2[89]s"));

        idleFor(30000);
        // After the full 60 s the button reads send_verify_code again and takes taps.
        assertEquals(application().getString(R.string.send_verify_code), send.getText().toString());
        assertTrue(send.isEnabled());
        assertFalse(login.isFinishing());
    }
}

/*
 * Tests the change-phone screen against the test server: typing a new number makes the server
 * issue a code for it, and typing the right code closes the screen and moves the account to that
 * number, while a wrong code leaves it open on the old one.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.ixronix.astrology.ui.setting.ModifiedPhoneNumberActivity;
import com.ixronix.common.Account;

import org.junit.Test;

/** Changing the phone number with a verify code sent to the new number. */
public class ChangePhoneTest extends AppTestBase {

    private ModifiedPhoneNumberActivity enterNewPhone(String phone) throws Exception {
        ModifiedPhoneNumberActivity activity = start(ModifiedPhoneNumberActivity.class,
                new Intent(application(), ModifiedPhoneNumberActivity.class));
        ((EditText) activity.findViewById(R.id.phone_et)).setText(phone);
        // No send tap is made; the code arrives after the number is typed.
        await("the verify code for " + phone, () -> server.lastCode(phone) != null);
        return activity;
    }

    @Test
    public void changePhoneNumber() throws Exception {
        login("13800000136");
        ModifiedPhoneNumberActivity activity = enterNewPhone("13800000236");
        ((EditText) activity.findViewById(R.id.verify_code_et)).setText(server.lastCode("13800000236"));
        await("the screen to close", activity::isFinishing);
        assertEquals("13800000236", Account.getUser().getPhone());
        // The new number maps to the same user id, so the account was moved rather than a new one
        // made.
        assertEquals(Account.getUser().getId(), server.userIdForPhone("13800000236"));
    }

    @Test
    public void wrongCodeKeepsTheOldNumber() throws Exception {
        login("13800000336");
        ModifiedPhoneNumberActivity activity = enterNewPhone("13800000436");
        // Picks a code that cannot equal the real one: 000000, or 111111 when 000000 is the real
        // code.
        String wrong = server.lastCode("13800000436").equals("000000") ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.verify_code_et)).setText(wrong);
        idleFor(1000);
        assertFalse(activity.isFinishing());
        assertEquals("13800000336", Account.getUser().getPhone());
    }
}

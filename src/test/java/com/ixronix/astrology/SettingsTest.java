/*
 * Walks the settings screen for a logged-in user: the masked phone label, the two rows that open
 * the profile and phone-change screens, and the logout button, which clears Account's user and
 * goes to login.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.astrology.ui.setting.ModifiedPhoneNumberActivity;
import com.ixronix.astrology.ui.setting.PersonalProfileActivity;
import com.ixronix.astrology.ui.setting.SettingActivity;
import com.ixronix.common.Account;

import org.junit.Test;

/** The settings screen shows the masked phone, opens its screens, and logs out. */
public class SettingsTest extends AppTestBase {

    @Test
    public void settings() throws Exception {
        login("13800000033");
        SettingActivity activity = start(SettingActivity.class, new Intent(application(), SettingActivity.class));
        // The middle four digits are masked: 13800000033 keeps 138 and 0033.
        assertEquals("138****0033", ((TextView) activity.findViewById(R.id.phone_number_tv)).getText().toString());

        activity.findViewById(R.id.personal_profile_rl).performClick();
        assertEquals(PersonalProfileActivity.class.getName(), nextStarted());
        idleFor(1000);
        activity.findViewById(R.id.modified_phone_rl).performClick();
        assertEquals(ModifiedPhoneNumberActivity.class.getName(), nextStarted());
        idleFor(1000);

        activity.findViewById(R.id.exit_btn).performClick();
        await("the login screen", () -> {
            // peek leaves the intent queued, so polling does not consume it. The wait ends once
            // the next started screen is LoginActivity.
            Intent next = shadowOf(application()).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertNull(Account.getUser());
        assertTrue(activity.isFinishing());
    }
}

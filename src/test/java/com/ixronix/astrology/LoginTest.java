/*
 * Tests the login screen, the area-code picker and new-user setup, reading each SMS code the
 * server sent through server.lastCode. Every test starts and ends logged out. After each test the
 * chosen area code is reset, and the login screen's static resend countdown is stopped. Screens
 * are opened with start, and the activity a click launched is read with nextStarted.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixronix.astrology.manager.AreaCodeManager;
import com.ixronix.astrology.model.account.AreaCode;
import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.astrology.ui.account.NewUserSettingActivity;
import com.ixronix.astrology.ui.account.SelectAreaCodeActivity;
import com.ixronix.astrology.ui.account.phone.PhoneInputView;
import com.ixronix.astrology.ui.home.MainActivity;
import com.ixronix.astrology.ui.setting.ModifiedPhoneNumberActivity;
import com.ixronix.common.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Login by phone and SMS code, the area-code picker, the new user's birth data. */
public class LoginTest extends AppTestBase {

    @Before
    public void loggedOut() {
        Account.clearSession();
    }

    @After
    public void resetAccount() {
        Account.clearSession();
        // An empty AreaCode replaces the picker's choice, so the next test gets the default length
        // check again.
        AreaCodeManager.getInstance().setSelected(new AreaCode());
        // The resend countdown is static: a new login screen would take up its number
        if (PhoneInputView.verifyManager != null) {
            PhoneInputView.verifyManager.stop();
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types the phone on the login screen and waits for the code the server sent to it. */
    private String typePhone(LoginActivity activity, String phone) throws Exception {
        type(activity, R.id.phone_et, phone);
        // Typing the number alone sends the code request; nothing is clicked, so this polls the
        // server until it has recorded a code for the phone.
        await("the code sent to " + phone, () -> server.lastCode(phone) != null);
        return server.lastCode(phone);
    }

    @Test
    public void loginByPhoneAndSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        String code = typePhone(login, "13900000001");
        // Typing the code is enough to log in; the login screen then finishes and opens the main
        // screen.
        type(login, R.id.verify_code_et, code);

        await("the main screen", () -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals(server.userIdForPhone("13900000001"), Account.getUserId());

        // the change-phone screen doesn't take up the login screen's resend countdown
        Activity change = start(ModifiedPhoneNumberActivity.class, new Intent());
        // The resend button being enabled shows that the countdown started on the login screen
        // does not carry over to this screen.
        assertTrue(change.findViewById(R.id.resend_btn).isEnabled());
    }

    @Test
    public void newUserStaysForBirthData() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        String code = typePhone(login, "13800000013");
        type(login, R.id.verify_code_et, code);

        // A new user gets the birth data panel on the login screen instead of the main screen, and
        // no activity is launched.
        await("the birth data panel", () -> login.findViewById(R.id.setting_ll).getVisibility() == View.VISIBLE);
        assertTrue(Account.getUser().isNewUser());
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        // The push client id is still bound for a new user, and no toast appears.
        await("the push client id bound to the user", () -> server.clientIdForPhone("13800000013") != null);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        String code = typePhone(login, "13900000002");
        // Any code that differs from the real one should be refused; if the sent code happens to
        // be 000000, 111111 is typed instead.
        type(login, R.id.verify_code_et, code.equals("000000") ? "111111" : "000000");

        View progress = login.findViewById(R.id.login_pb);
        // The progress bar going away marks the server's answer; after it there is no login, no
        // finish and no launch.
        await("the login answer", () -> progress.getVisibility() == View.GONE);
        assertFalse(Account.isLoggedIn());
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void areaCodePickerChoiceIsUsedByLogin() throws Exception {
        // A controller is kept, rather than using start, so that the same login activity can be
        // paused and resumed after the picker.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // Ten digits are short of the default +86 length: no code yet
        type(login, R.id.phone_et, "2025550123");
        login.findViewById(R.id.area_code_tv).performClick();
        assertEquals(SelectAreaCodeActivity.class.getName(), nextStarted());
        // No code was requested yet for the ten-digit number under the default area code.
        assertNull(server.lastCode("2025550123"));

        SelectAreaCodeActivity picker = start(SelectAreaCodeActivity.class, new Intent());
        ViewGroup list = picker.findViewById(R.id.irv);
        // Rows come from the server, so this waits until a row for +1 exists.
        await("the server's area codes", () -> rowWithText(list, "+1") != null);
        rowWithText(list, "+1").performClick();
        // Choosing +1 stores area code 001 in the shared manager that the login screen reads.
        assertEquals("001", AreaCodeManager.getInstance().getSelected().getArea_code());
        picker.finish();

        // Back on the login screen the choice shows, and the number, now of full length, gets its code
        controller.pause().resume();
        assertEquals("+1", ((TextView) login.findViewById(R.id.area_code_tv)).getText().toString());
        await("the code sent to the +1 number", () -> server.lastCode("2025550123") != null);
    }

    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.area_name_tv);
            // The required leading space stops +1 from matching a name that ends in +81.
            if (name != null && name.getText().toString().endsWith(" " + text)) {
                return row;
            }
        }
        // Null when no row on screen matches, which lets await keep polling.
        return null;
    }

    @Test
    public void newUserSetsBirthDataThenCreatesAstrolabe() throws Exception {
        login("13800000011");
        NewUserSettingActivity setting = start(NewUserSettingActivity.class, new Intent());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_ll).getVisibility());

        setting.findViewById(R.id.birthday_btn).performClick();
        // The dialog is kept so that the place picker opened later can be told apart from it.
        final AlertDialog timeDialog = ShadowAlertDialog.getLatestAlertDialog();
        // 1990-12-31 00:00 in Beijing, the zone the app shows birth times in
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(662572800000L);
        find(timeDialog.getWindow().getDecorView(), DatePicker.class)
                .updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
        find(timeDialog.getWindow().getDecorView(), CheckBox.class).setChecked(false);
        TimePicker time = find(timeDialog.getWindow().getDecorView(), TimePicker.class);
        // Date, hour and minute all come from the same Calendar, in the default time zone.
        time.setCurrentHour(birth.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(birth.get(Calendar.MINUTE));
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A non-zero birth time shows that the choice reached the stored user.
        await("the birth time stored", () -> Account.getUser().getBirth_time() != 0);
        assertEquals("1990-12-31 00:00", ((TextView) setting.findViewById(R.id.birthday_btn)).getText().toString());

        setting.findViewById(R.id.address_btn).performClick();
        // The place picker is a new dialog; confirming its preset choice sets the birth city and
        // ends new-user status.
        await("the place picker", () -> ShadowAlertDialog.getLatestAlertDialog() != timeDialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the user no longer new", () -> !Account.getUser().isNewUser());
        assertEquals("北京市", Account.getUser().getBirth_city().getName());

        setting.findViewById(R.id.create_astrolabe_btn).performClick();
        // With both birth time and place set, creating the chart opens the main screen.
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void newUserWithoutBirthDataStaysOnSetup() throws Exception {
        login("13800000012");
        NewUserSettingActivity setting = start(NewUserSettingActivity.class, new Intent());
        setting.findViewById(R.id.create_astrolabe_btn).performClick();
        // Without birth data nothing is launched, and a toast asks for the birth time and place
        // first.
        assertNull(nextStarted());
        assertTrue(ShadowToast.showedToast("请先输入出生时间和出生地"));
    }
}

/*
 * Exercises the personal profile screen and the nickname editor against the test server. Each
 * profile test taps a row, answers the dialog or activity it opens, and then leaves the screen
 * with back, which sends the changes. The test then waits until Account's user shows them. Before
 * each test the default time zone is switched to GMT+8, and after it the zone is restored.
 * pickAndCrop plays through the photo-pick and crop steps that the avatar row starts.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.ui.TakePhotoActivity;
import com.ixronix.astrology.ui.setting.EditMiniNameActivity;
import com.ixronix.astrology.ui.setting.PersonalProfileActivity;
import com.ixronix.common.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

/** Editing the profile (gender, birth data, avatar) and the nickname. */
public class ProfileTest extends AppTestBase {

    /**
     * Holds the default zone found before the test; restoreTime puts it back so other tests keep
     * their own zone.
     */
    private TimeZone zone;

    /** The app shows times in China time (DateUtils' GMT+8), where its users' phones are. */
    @Before
    public void chinaTime() {
        zone = TimeZone.getDefault();
        // Birth dates are entered and checked as wall-clock times. With GMT+8 as the default, the
        // Calendar built in the assertions and the app's labels agree on the same instant.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    @Before
    public void forgetLastClick() throws Exception {
        resetClickDebounce();
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(zone);
    }

    /** Runs the started TakePhotoActivity: the gallery hands back a picture, the crop app writes it. */
    static String pickAndCrop(Intent takePhoto) throws Exception {
        // TakePhotoActivity first starts a picker for a result, and that request is taken off the
        // queue here.
        TakePhotoActivity<?> photo = Robolectric.buildActivity(TakePhotoActivity.class, takePhoto).setup().get();
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        // The picked file only needs to exist with some bytes; its file Uri comes back as the pick
        // result.
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(photo).getNextStartedActivityForResult().intent;
        // The crop request names its output Uri in MediaStore.EXTRA_OUTPUT. The test writes the
        // cropped bytes there itself, as a crop app would, and then answers RESULT_OK.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), new byte[]{4, 5, 6});
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // After the crop answer the activity has finished. The returned path is the crop output
        // file.
        assertTrue(photo.isFinishing());
        return out.getPath();
    }

    @Test
    public void editPersonalProfile() throws Exception {
        login("13800000034");
        ActivityController<PersonalProfileActivity> controller =
                Robolectric.buildActivity(PersonalProfileActivity.class, new Intent(application(), PersonalProfileActivity.class)).setup();
        PersonalProfileActivity activity = controller.get();

        activity.findViewById(R.id.sex_rl).performClick();
        Dialog genders = ShadowDialog.getLatestDialog();
        // Choosing woman updates the label at once. It is saved later as gender code 2.
        genders.findViewById(R.id.woman_rl).performClick();
        assertEquals(activity.getString(R.string.woman), ((TextView) activity.findViewById(R.id.gender_tv)).getText().toString());

        // idleFor(100) before each new row lets the previous dialog's work run on the main looper
        // before the next tap.
        idleFor(100);
        activity.findViewById(R.id.birth_rl).performClick();
        AlertDialog birth = ShadowAlertDialog.getLatestAlertDialog();
        View content = shadowOf(birth).getView();
        // The date and time are set on the widgets inside the dialog's view. The label then shows
        // the date, two spaces and the time, for example 1990-05-17  08:30.
        find(content, DatePicker.class).updateDate(1990, Calendar.MAY, 17);
        find(content, TimePicker.class).setHour(8);
        find(content, TimePicker.class).setMinute(30);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals("1990-05-17  08:30", ((TextView) activity.findViewById(R.id.birth_day_tv)).getText().toString());

        idleFor(100);
        activity.findViewById(R.id.born_rl).performClick();
        // The birth place picker is a further AlertDialog that may appear later. The test waits
        // until the latest dialog is no longer the birth dialog, then accepts the picker's default
        // choice.
        await("the birth place picker", () -> ShadowAlertDialog.getLatestAlertDialog() != birth);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);

        idleFor(100);
        activity.findViewById(R.id.avatar_rl).performClick();
        // The avatar row starts TakePhotoActivity, and pickAndCrop plays it through to its finish.
        pickAndCrop(shadowOf(application()).getNextStartedActivity());
        idleFor(100);

        // Back leaves the screen and saves. The save counts as done once the user's avatar has
        // become a URL on the local server at 127.0.0.1.
        controller.get().onBackPressed();
        await("the saved profile", () -> Account.getUser().getAvatar().startsWith("http://127.0.0.1"));
        User saved = Account.getUser();
        assertEquals(2, saved.getGender().code);
        Calendar expected = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the expected instant is exactly
        // 1990-05-17 08:30 in GMT+8. Dividing by 1000 gives seconds, the unit getBirth_time is
        // compared in.
        expected.clear();
        expected.set(1990, Calendar.MAY, 17, 8, 30);
        assertEquals(expected.getTimeInMillis() / 1000, saved.getBirth_time());
        // Accepting the place picker unchanged still stores a country.
        assertTrue(saved.getBirth_country() != null);
    }

    @Test
    public void editNickname() throws Exception {
        login("13800000035");
        PersonalProfileActivity profile = start(PersonalProfileActivity.class, new Intent(application(), PersonalProfileActivity.class));
        profile.findViewById(R.id.name_rl).performClick();
        EditMiniNameActivity edit = start(EditMiniNameActivity.class, shadowOf(application()).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.mini_name_et)).setText("小星");
        assertEquals("2/10", ((TextView) edit.findViewById(R.id.mini_name_count_tv)).getText().toString());
        findText(edit.getWindow().getDecorView(), edit.getString(R.string.confirm)).performClick();
        await("the nickname editor to close", edit::isFinishing);
        // Once the editor closes, the new name appears both in Account's user and on the profile
        // screen that is still open.
        assertEquals("小星", Account.getUser().getName());
        assertEquals("小星", ((TextView) profile.findViewById(R.id.mini_name_avatar)).getText().toString());
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        login("13800000036");
        EditMiniNameActivity edit = start(EditMiniNameActivity.class, new Intent(application(), EditMiniNameActivity.class));
        ((EditText) edit.findViewById(R.id.mini_name_et)).setText("");
        findText(edit.getWindow().getDecorView(), edit.getString(R.string.confirm)).performClick();
        idleFor(500);
        // An empty name is not accepted: half a second after confirm, the editor is still open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void unknownBirthHourIsSavedAndKept() throws Exception {
        login("13800000134");
        ActivityController<PersonalProfileActivity> first =
                Robolectric.buildActivity(PersonalProfileActivity.class, new Intent(application(), PersonalProfileActivity.class)).setup();
        first.get().findViewById(R.id.birth_rl).performClick();
        AlertDialog birth = ShadowAlertDialog.getLatestAlertDialog();
        View content = shadowOf(birth).getView();
        find(content, DatePicker.class).updateDate(1990, Calendar.MAY, 17);
        // Checking the box marks the hour as unknown. The label then shows the unknown text in
        // place of the hour and minute.
        find(content, CheckBox.class).setChecked(true);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals("1990-05-17  未知:未知", ((TextView) first.get().findViewById(R.id.birth_day_tv)).getText().toString());
        first.get().onBackPressed();
        // Back saves the choice, which is stored as birth_unknown_hour == 1.
        await("the unknown birth hour to be saved", () -> Account.getUser().birth_unknown_hour == 1);

        // Leaving the profile again after another change keeps the unknown hour.
        ActivityController<PersonalProfileActivity> second =
                Robolectric.buildActivity(PersonalProfileActivity.class, new Intent(application(), PersonalProfileActivity.class)).setup();
        // A fresh profile screen reloads the user. Changing only the gender and saving must not
        // clear birth_unknown_hour.
        idleFor(100);
        second.get().findViewById(R.id.sex_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.man_rl).performClick();
        second.get().onBackPressed();
        // Man is saved as gender code 1.
        await("the gender to be saved", () -> Account.getUser().getGender().code == 1);
        assertEquals(1, Account.getUser().birth_unknown_hour);
    }
}

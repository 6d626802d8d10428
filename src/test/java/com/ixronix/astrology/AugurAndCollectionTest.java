/*
 * Tests of the astrologer profile screen and the collected-astrologers list against the test
 * server, checking both button texts and the ids the server lists. The profile is opened with a
 * User fetched from the server and passed in the intent. collect sets up server state through the
 * API before any screen opens. row pairs each name view with another id's view by index, assuming
 * every list row contributes one of each in the same order. One test drives the list activity
 * through pause, stop, restart and resume by hand to check that it reloads on return.
 */
package com.ixronix.astrology;

import static com.ixronix.astrology.OrderHistoryTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.IntentBuilder;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.setting.CollectionInfo;
import com.ixronix.astrology.ui.account.AugurActivity;
import com.ixronix.astrology.ui.appointment.AppointmentActivity;
import com.ixronix.astrology.ui.appointment.PaymentActivity;
import com.ixronix.astrology.ui.setting.CollectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** An astrologer's public profile with collect / uncollect, and the list of collected astrologers. */
public class AugurAndCollectionTest extends ButterKnifeClicksTestBase {

    static final String CLIENT = "13800000027";

    private int augurId(String phone) {
        // Narrows the server's long id to the int the API calls take.
        return (int) server.userIdForPhone(phone);
    }

    /** The astrologer as the app knows them from the server (as an order or a collection row carries them). */
    private User augur(String phone) throws Exception {
        return answer("the astrologer's info", ApiUser.getInstance().userInfo(augurId(phone))).getResult();
    }

    private void collect(String phone) throws Exception {
        // Waits for the call to complete; the result itself is not used.
        answer("the collection", ApiUser.getInstance().addCollection(augurId(phone)));
    }

    /** Ids of the astrologers the server lists as collected by the logged-in user. */
    private List<Integer> collectedOnServer() throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Reads only page 1, which holds the few rows these tests create.
        for (CollectionInfo info : answer("the collection list", ApiUser.getInstance().getCollection(1)).getResult()) {
            ids.add(info.getUser().getId());
        }
        return ids;
    }

    private Activity openAugur(String phone) throws Exception {
        // The profile receives the whole User object. appointmentButtonBooksThisAstrologer reads
        // the same object back from EXTRA_DATA1.
        Intent intent = new Intent().putExtras(IntentBuilder.create().setData1(augur(phone)).toBundle());
        return start(AugurActivity.class, intent);
    }

    private static TextView row(Activity list, int id, String name) {
        List<View> names = views(list, R.id.name_tv);
        List<View> targets = views(list, id);
        for (int i = 0; i < names.size(); i++) {
            if (name.equals(((TextView) names.get(i)).getText().toString())) {
                // The first row whose name matches wins. Null means no row has that name.
                return (TextView) targets.get(i);
            }
        }
        return null;
    }

    @Test
    public void astrologerPublicProfile() throws Exception {
        login(CLIENT);
        final Activity profile = openAugur("13900000001");
        assertEquals("星语", shown(profile, R.id.name_tv));
        assertEquals("资深占星师", shown(profile, R.id.title_tv));
        assertEquals("0", shown(profile, R.id.order_count_tv));
        assertEquals(application().getString(R.string.collection), shown(profile, R.id.action_btn));

        // The same view toggles: the first tap collects and the second uncollects. Each await
        // waits for the button text to change once the server has answered.
        profile.findViewById(R.id.add_collection).performClick();
        final String collected = application().getString(R.string.has_collection);
        await("the collected state", () -> collected.equals(shown(profile, R.id.action_btn)));
        // The server must now list exactly this one astrologer.
        assertEquals(java.util.Collections.singletonList(augurId("13900000001")), collectedOnServer());

        profile.findViewById(R.id.add_collection).performClick();
        final String collect = application().getString(R.string.collection);
        await("the uncollected state", () -> collect.equals(shown(profile, R.id.action_btn)));
        assertEquals(0, collectedOnServer().size());
    }

    @Test
    public void aProfileWithoutAstrologerInfoShowsUncollected() throws Exception {
        login(CLIENT);
        // The client's own profile has no astrologer info, and the button must still read as
        // uncollected.
        Activity profile = openAugur(CLIENT);
        assertEquals(application().getString(R.string.collection), shown(profile, R.id.action_btn));
    }

    @Test
    public void profileShowsTheServersCollectedState() throws Exception {
        login(CLIENT);
        // The astrologer is collected before the screen opens, so the button state can only come
        // from the server.
        collect("13900000002");
        Activity profile = openAugur("13900000002");
        assertEquals(application().getString(R.string.has_collection), shown(profile, R.id.action_btn));
    }

    @Test
    public void appointmentButtonBooksThisAstrologer() throws Exception {
        login(CLIENT);
        Activity profile = openAugur("13900000002");
        profile.findViewById(R.id.appointment_btn).performClick();
        Intent next = shadowOf(application()).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), next.getComponent().getClassName());
        // The booking screen gets the same astrologer, checked by id.
        assertEquals(augurId("13900000002"), ((User) next.getSerializableExtra("EXTRA_DATA1")).getId());
    }

    @Test
    public void listRefreshesWhenTheProfileUncollects() throws Exception {
        login(CLIENT);
        collect("13900000001");
        // A controller keeps the lifecycle steps manual. setup runs create through resume.
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class, new Intent()).setup();
        final Activity list = controller.get();
        await("the row", () -> views(list, R.id.name_tv).size() == 1);
        views(list, R.id.avatar_iv).get(0).performClick();
        Intent next = shadowOf(application()).getNextStartedActivity();
        assertEquals(AugurActivity.class.getName(), next.getComponent().getClassName());
        // Pausing and stopping mimics the list going to the background while the profile is in
        // front.
        controller.pause().stop();

        final Activity profile = start(AugurActivity.class, next);
        profile.findViewById(R.id.add_collection).performClick();
        final String collect = application().getString(R.string.collection);
        await("the uncollected state", () -> collect.equals(shown(profile, R.id.action_btn)));
        profile.finish();

        // Bringing the list back must reload it from the server, which drops the uncollected row.
        controller.restart().resume();
        await("the row to go", () -> views(list, R.id.name_tv).isEmpty());
    }

    @Test
    public void collectedAstrologers() throws Exception {
        login(CLIENT);
        collect("13900000001");
        collect("13900000003");
        final Activity list = start(CollectionActivity.class, new Intent());
        await("both rows", () -> views(list, R.id.name_tv).size() == 2);
        // The button label follows availability: one astrologer is available at once and the other
        // is offline.
        assertEquals(application().getString(R.string.astrology_immediately), row(list, R.id.btn2, "星语").getText().toString());
        assertEquals(application().getString(R.string.astrology_offline), row(list, R.id.btn2, "月见").getText().toString());

        row(list, R.id.delete, "月见").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button removes the collection; the list then loses that row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the row to go", () -> views(list, R.id.name_tv).size() == 1);
        assertEquals("星语", shown(list, R.id.name_tv));
        assertEquals(java.util.Collections.singletonList(augurId("13900000001")), collectedOnServer());
    }

    @Test
    public void wrongClickInTheDeleteDialogKeepsTheRow() throws Exception {
        login(CLIENT);
        collect("13900000001");
        final Activity list = start(CollectionActivity.class, new Intent());
        await("the row", () -> views(list, R.id.name_tv).size() == 1);
        views(list, R.id.delete).get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Gives any stray request time to land before the test checks that nothing changed.
        idleFor(200);
        assertEquals(1, views(list, R.id.name_tv).size());
        // The collection must still be on the server after the dialog was dismissed.
        assertEquals(1, collectedOnServer().size());
    }

    @Test
    public void astrologyImmediatelyGoesToPaymentOnlyWhenAvailable() throws Exception {
        login(CLIENT);
        collect("13900000001");
        collect("13900000003");
        final Activity list = start(CollectionActivity.class, new Intent());
        await("both rows", () -> views(list, R.id.name_tv).size() == 2);
        // Clears the earlier records so the null check only sees starts caused by these taps.
        shadowOf(application()).clearNextStartedActivities();

        row(list, R.id.btn2, "月见").performClick();
        idleFor(300);
        // The offline astrologer's button must start no activity.
        assertNull(shadowOf(application()).getNextStartedActivity());

        row(list, R.id.btn2, "星语").performClick();
        await("the payment page", () -> {
            // peek leaves the intent in place while polling, unlike get.
            Intent next = shadowOf(application()).peekNextStartedActivity();
            return next != null && PaymentActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}

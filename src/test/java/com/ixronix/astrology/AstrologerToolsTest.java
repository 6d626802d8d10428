/*
 * Robolectric tests of the astrologer-side screens against the test server, each checking both the
 * UI state and what the server reports afterwards. Server state is read directly through the app's
 * API singletons in takingOrdersOnServer and slotOnServer. UI is driven by tapping views found by
 * id, or by reflection for calendar day cells. Slots are 15-minute steps addressed in epoch
 * seconds, and each period tab (before dawn, morning, afternoon, night) holds 24 of them, six
 * hours. The default zone is forced to UTC before each test and restored after, so midnight() and
 * the slot positions match the server's hours; batchTimesAreShiftedToUtc changes the zone again
 * within its own run.
 */
package com.ixronix.astrology;

import static com.ixronix.astrology.OrderHistoryTest.shown;
import static com.ixronix.astrology.OrderHistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.rx.RxTransformers;
import com.ixronix.astrology.api.appointment.ApiBook;
import com.ixronix.astrology.api.appointment.ApiCalendar;
import com.ixronix.astrology.api.pay.ApiPay;
import com.ixronix.astrology.model.appointment.TimeData;
import com.ixronix.astrology.model.pay.RespPayOrder;
import com.ixronix.astrology.ui.appointment.BatchAppointmentActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.ixronix.android.app.FragmentContainerActivity;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.ui.appointment.AstrologerAppointmentActivity;
import com.ixronix.astrology.ui.home.AstrologerHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The astrologer's home, the per-slot availability calendar and the weekly batch setting. */
public class AstrologerToolsTest extends ButterKnifeClicksTestBase {

    /**
     * The astrologer account most tests log in as. It is also the receiving astrologer of the paid
     * order in astrologerHome.
     */
    static final String AUGUR = "13900000001";

    private TimeZone zone;

    /** The astrologers' open hours are set in UTC; on a device in UTC the local slots below are known. */
    @Before
    public void inUtc() {
        // Saved so restoreZone can put back the JVM's zone. TimeZone.setDefault is process-wide
        // and would otherwise carry into later tests.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private int takingOrdersOnServer(String phone) throws Exception {
        // Reads current_order_status from the server. The tests expect 1 while the astrologer
        // takes orders and 0 after refusing.
        return answer("the astrologer's info", ApiUser.getInstance().userInfo((int) server.userIdForPhone(phone)))
                .getResult().augur_info.current_order_status;
    }

    /**
     * The astrologer home fragment. MainActivity, which hosts it in the app, can't be created here:
     * its IM heartbeat setting needs a sequence id from IdGenerator, whose constants are blanked.
     * The app's own fragment container hosts it instead.
     */
    private Activity openHome() throws Exception {
        // The home fragment is hosted by class through IntentBuilder's bundle.
        Intent intent = new Intent().putExtras(IntentBuilder.create().setFragmentClass(AstrologerHomeFragment.class).toBundle());
        final Activity home = start(FragmentContainerActivity.class, intent);
        // A non-null total-order text marks the header as bound from the server's answer.
        await("the home header", () -> text(home, R.id.total_order_tv) != null);
        return home;
    }

    @Test
    public void astrologerHome() throws Exception {
        // The trade number returned for the client's paid order is later expected at the end of
        // the shown order number.
        String tradeNo = paidOrder("13800000029", (int) server.userIdForPhone(AUGUR));
        login(AUGUR);
        final Activity home = openHome();
        await("the current order", () -> text(home, R.id.order_no_tv) != null);
        assertEquals("1", shown(home, R.id.total_order_tv));
        assertEquals("1", shown(home, R.id.current_order_count_tv));
        assertTrue(shown(home, R.id.order_no_tv).endsWith(tradeNo));
        assertEquals("用户0029", shown(home, R.id.name_tv));
        assertEquals(View.GONE, home.findViewById(R.id.no_data_tv).getVisibility());
        // the instant order's booking info reaches the status banner
        await("the status banner", () -> String.valueOf(shown(home, R.id.order_status_tv)).contains("等待通话"));

        // Before any tap the taking-orders side is selected. Tapping refuse selects its own view
        // at once, before the server has answered, and the poll below then waits for status 0.
        assertTrue(home.findViewById(R.id.order_tv).isSelected());
        home.findViewById(R.id.refuse_order_tv).performClick();
        assertTrue(home.findViewById(R.id.refuse_order_tv).isSelected());
        // Gives the click's request time to leave before polling the server.
        idleFor(500);
        await("the server to stop giving orders", () -> takingOrdersOnServer(AUGUR) == 0);

        home.findViewById(R.id.order_tv).performClick();
        await("the server to give orders again", () -> takingOrdersOnServer(AUGUR) == 1);
        assertTrue(home.findViewById(R.id.order_tv).isSelected());
    }

    @Test
    public void takingOrdersSwitchRollsBackWhenTheServerFails() throws Exception {
        login(AUGUR);
        final Activity home = openHome();
        // With the server stopped, the status update cannot succeed. The refuse view is still
        // selected immediately, and the await expects the selection to return to order_tv.
        server.stop();
        home.findViewById(R.id.refuse_order_tv).performClick();
        assertTrue(home.findViewById(R.id.refuse_order_tv).isSelected());
        await("the switch to roll back", () -> home.findViewById(R.id.order_tv).isSelected());
    }

    @Test
    public void headerRightIconOpensTheCalendar() throws Exception {
        login(AUGUR);
        final Activity home = openHome();
        // With no current order, the empty-state label is visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_data_tv).getVisibility());
        home.findViewById(R.id.right_iv).performClick();
        // Robolectric records started activities instead of launching them, so the next intent is
        // read from the application's shadow.
        Intent next = shadowOf(application()).getNextStartedActivity();
        assertEquals(AstrologerAppointmentActivity.class.getName(), next.getComponent().getClassName());
    }

    // ------------------------------------------------------------ availability

    /** What the server holds for the logged-in astrologer's slot: 0 closed, 1 open, 2 taken. */
    private int slotOnServer(long time) throws Exception {
        // A slot missing from the response counts as 0, the same as closed.
        int type = 0;
        // The query range starts and ends at the slot itself. Casting epoch seconds to int holds
        // until 2038.
        for (TimeData data : answer("the astrologer's calendar",
                ApiCalendar.getInstance().getAugurCalendarTime((int) time, (int) time)).getResult().getTime_data()) {
            // Only an exact time match counts, so any neighbouring rows in the response are
            // ignored.
            if (data.getTime() == time) {
                type = data.getTime_type();
            }
        }
        return type;
    }

    /** Local midnight, in seconds, days from today. */
    private static long midnight(int days) {
        // Calendar.add rolls over month and year ends. Under the UTC default, midnight(1) + 16 *
        // 3600 is tomorrow at 16:00 UTC.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Converts to seconds, the unit the server's slot times use.
        return c.getTimeInMillis() / 1000;
    }

    /** Taps the calendar's cell of the day, as the user would. */
    private static void tapDay(Activity activity, CalendarDay day) throws Exception {
        for (View v : all(activity.getWindow().getDecorView())) {
            // The calendar library's day cells are matched by simple class name. Only enabled
            // cells count, and getDate is called reflectively with setAccessible.
            if (v.getClass().getSimpleName().equals("DayView") && v.isEnabled()) {
                Method getDate = v.getClass().getDeclaredMethod("getDate");
                getDate.setAccessible(true);
                if (day.equals(getDate.invoke(v))) {
                    v.performClick();
                    return;
                }
            }
        }
        // Reached when no enabled cell has that date, for example a day outside the calendar's
        // range.
        fail("no cell for " + day);
    }

    /** The cell of a slot in the time grid's current page; a selected (open) slot has the button background. */
    private static View cell(Activity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.time_grid);
        // getView with a null convertView builds the cell fresh from the adapter's current data,
        // independent of what the grid has laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static boolean shownOpen(Activity activity, int position) {
        // An open slot is recognised only by its StateListDrawable background.
        return cell(activity, position).findViewById(R.id.time_tv).getBackground() instanceof StateListDrawable;
    }

    private static void tapSlot(Activity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.time_grid);
        // performItemClick with a null view calls the grid's item click listener directly, the
        // same path a real tap reaches.
        grid.performItemClick(null, position, 0);
    }

    private Activity openCalendar() throws Exception {
        final Activity calendar = start(AstrologerAppointmentActivity.class, new Intent());
        // Lets the calendar's first load arrive before the test taps anything.
        idleFor(500);
        return calendar;
    }

    @Test
    public void availabilityCalendarPerSlot() throws Exception {
        login(AUGUR);
        // tomorrow 16:00, the 17th quarter hour of the afternoon page
        final long slot = midnight(1) + 16 * 3600;
        // The starting value is read from the server because the test works from either state. It
        // taps twice so the slot ends as it began.
        final int before = slotOnServer(slot);
        final Activity calendar = openCalendar();
        tapDay(calendar, CalendarDay.from(new Date(slot * 1000)));
        calendar.findViewById(R.id.pm_tv).performClick();
        // Afternoon page position 16 is 12:00 plus sixteen quarter hours, which is 16:00.
        assertEquals(before == 1, shownOpen(calendar, 16));

        tapSlot(calendar, 16);
        await("the slot to turn", () -> shownOpen(calendar, 16) != (before == 1));
        // One tap flips the slot between closed and open on the server: 1 becomes 0, and 0 becomes
        // 1.
        assertEquals(before == 1 ? 0 : 1, slotOnServer(slot));

        tapSlot(calendar, 16);
        await("the slot to turn back", () -> shownOpen(calendar, 16) == (before == 1));
        assertEquals(before, slotOnServer(slot));
    }

    @Test
    public void calendarRunsToTheEndOfNextMonth() throws Exception {
        login(AUGUR);
        Activity calendar = openCalendar();
        // On 31 January, adding a month gives 28 or 29 February because Calendar clamps the day.
        // The next line then moves to the month's actual last day.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(CalendarDay.from(end),
                ((MaterialCalendarView) calendar.findViewById(R.id.calendarView)).getMaximumDate());
    }

    @Test
    public void bookedSlotIsMarkedAndCannotBeToggled() throws Exception {
        login(AUGUR);
        int augurId = (int) server.userIdForPhone(AUGUR);
        // an open slot of the day after tomorrow, booked by a client
        long day = midnight(2);
        long booked = 0;
        // Steps through the day in 900-second slots and stops at the first open one, so at most 96
        // server queries are made.
        for (long t = day; t < day + 86400 && booked == 0; t += 900) {
            if (slotOnServer(t) == 1) {
                booked = t;
            }
        }
        // The test needs the seeded data to have at least one open slot on that day.
        assertTrue(booked > 0);
        login("13800000030");
        final long time = booked;
        // The client books the slot and then pays for it in one chain.
        answer("the appointment and its payment", ApiBook.getInstance().confirm(augurId, time, 1)
                .flatMap(book -> ApiClient.getService(ApiPay.class)
                        .payBuy(1, augurId, 0, 0, 0, 0, 1, time, null)
                        .compose(RxTransformers.<RespPayOrder>applyDefault())));
        // Completing the payment on the test server is what turns the slot into taken (2).
        assertTrue(server.markPaid(server.lastTradeNo()));

        login(AUGUR);
        assertEquals(2, slotOnServer(booked));
        final Activity calendar = openCalendar();
        // The calendar's order line has text once the booking exists.
        assertFalse(shown(calendar, R.id.order_tv).isEmpty());
        tapDay(calendar, CalendarDay.from(new Date(booked * 1000)));
        // Worked example: a slot at 09:15 gives index 33300 / 900 = 37. The tab is 37 / 24 = 1
        // (morning) and the position is 37 % 24 = 13.
        int index = (int) ((booked - day) / 900);
        int[] tabs = {R.id.before_dawn_tv, R.id.am_tv, R.id.pm_tv, R.id.night_tv};
        calendar.findViewById(tabs[index / 24]).performClick();
        int position = index % 24;
        // The neighbouring cell on the same page serves as the unbooked contrast. It is the next
        // cell, or 22 when the booked slot is the last one, 23.
        int free = position == 23 ? 22 : position + 1;
        assertEquals(View.VISIBLE, cell(calendar, position).findViewById(R.id.point_v).getVisibility());
        assertEquals(View.GONE, cell(calendar, free).findViewById(R.id.point_v).getVisibility());
        // Tapping a taken slot must leave it taken (2) on the server.
        tapSlot(calendar, position);
        idleFor(300);
        assertEquals(2, slotOnServer(booked));
    }

    @Test
    public void weeklyBatchAvailability() throws Exception {
        login(AUGUR);
        // the weekday of the day after tomorrow, at 22:00 (the night page's 17th quarter hour)
        long slot = midnight(2) + 22 * 3600;
        int before = slotOnServer(slot);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(slot * 1000);
        // Calendar numbers Sunday as 1, so Sunday becomes (1+5)%7 = 6 and Monday becomes 0,
        // matching the grid's Monday-first order.
        int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday first
        final Activity batch = start(BatchAppointmentActivity.class, new Intent());
        GridView week = (GridView) batch.findViewById(R.id.day_grid);
        // A weekday has to be chosen before a slot. batchSettingNeedsAWeekday shows that without
        // one, the tap only raises a toast.
        week.performItemClick(null, weekday, 0);
        batch.findViewById(R.id.night_tv).performClick();

        tapSlot(batch, 16);
        await("the slot to be set", () -> shownOpen(batch, 16));
        assertEquals(1, slotOnServer(slot));
        // The batch setting applies to that weekday in later weeks too, so the same time seven
        // days on is also open.
        assertEquals(1, slotOnServer(slot + 7 * 86400));

        tapSlot(batch, 16);
        await("the slot to be unset", () -> !shownOpen(batch, 16));
        assertEquals(0, slotOnServer(slot));
        // The slot's initial value is only required to be closed or open, never taken, since the
        // test leaves it closed.
        assertTrue(before == 0 || before == 1);
    }

    @Test
    public void batchSettingNeedsAWeekday() throws Exception {
        login(AUGUR);
        long slot = midnight(2) + 22 * 3600;
        int before = slotOnServer(slot);
        final Activity batch = start(BatchAppointmentActivity.class, new Intent());
        batch.findViewById(R.id.night_tv).performClick();
        tapSlot(batch, 16);
        idleFor(300);
        // Without a weekday, the toast asks for one and nothing changes on screen or on the
        // server.
        assertEquals(application().getString(R.string.pls_choose_week), ShadowToast.getTextOfLatestToast());
        assertFalse(shownOpen(batch, 16));
        assertEquals(before, slotOnServer(slot));
    }

    /** A zone on daylight saving time today and for the next eight days. */
    private static String onDaylightSaving() {
        // The candidate zones come from both hemispheres, so most dates find one in summer time.
        // Near a changeover none may hold for nine days, and the AssertionError is thrown.
        for (String id : new String[]{"Australia/Sydney", "Europe/Berlin", "America/New_York"}) {
            TimeZone zone = TimeZone.getTimeZone(id);
            // Checking today and eight days ahead covers the Monday the test inspects, which is at
            // most seven days from tomorrow.
            if (zone.inDaylightTime(new Date()) && zone.inDaylightTime(new Date(System.currentTimeMillis() + 8 * 86400000L))) {
                return id;
            }
        }
        throw new AssertionError("no zone on daylight saving time");
    }

    @Test
    public void batchTimesAreShiftedToUtc() throws Exception {
        // UTC+8 (no daylight saving): Monday 02:00 there is Sunday 18:00 UTC. Then a zone on
        // daylight saving time, shifted by its raw offset plus the saving.
        String[][] cases = {{"Asia/Shanghai", AUGUR}, {onDaylightSaving(), "13900000002"}};
        for (String[] c : cases) {
            // This change of the default zone is undone by restoreZone after the test.
            TimeZone.setDefault(TimeZone.getTimeZone(c[0]));
            login(c[1]);
            final Activity batch = start(BatchAppointmentActivity.class, new Intent());
            ((GridView) batch.findViewById(R.id.day_grid)).performItemClick(null, 0, 0);
            // Grid day 0 is Monday. Slot 8 on the first page, which shows by default, is 02:00
            // local time.
            tapSlot(batch, 8);
            await("the slot to be set", () -> shownOpen(batch, 8));
            Calendar monday = Calendar.getInstance();
            // Starting from tomorrow keeps the Monday checked in the future, even when today is a
            // Monday.
            monday.setTimeInMillis(midnight(1) * 1000);
            while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                monday.add(Calendar.DAY_OF_MONTH, 1);
            }
            // The server must list the slot at the UTC instant of Monday 02:00 local, which proves
            // the app converted it. The zone id in the message tells which case failed.
            assertEquals(c[0], 1, slotOnServer(monday.getTimeInMillis() / 1000 + 2 * 3600));
        }
    }

    @Test
    public void backFromBatchSettingReloadsTheCalendar() throws Exception {
        login(AUGUR);
        final long slot = midnight(2) + 22 * 3600;
        // Precondition: the night slot two days ahead starts closed for this astrologer.
        assertEquals(0, slotOnServer(slot));
        final Activity calendar = openCalendar();
        tapDay(calendar, CalendarDay.from(new Date(slot * 1000)));
        calendar.findViewById(R.id.night_tv).performClick();
        assertFalse(shownOpen(calendar, 16));

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(slot * 1000);
        // the toolbar's batch setting
        String batchSetting = application().getString(R.string.batch_setting);
        // The toolbar's batch item has no id, so it is found by its text among the views with
        // NO_ID.
        for (View v : views(calendar, View.NO_ID)) {
            if (v instanceof TextView && batchSetting.equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        Intent next = shadowOf(application()).getNextStartedActivity();
        assertEquals(BatchAppointmentActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent has to be started by hand, because Robolectric does not launch it.
        final Activity batch = start(BatchAppointmentActivity.class, next);
        ((GridView) batch.findViewById(R.id.day_grid)).performItemClick(null, (day.get(Calendar.DAY_OF_WEEK) + 5) % 7, 0);
        batch.findViewById(R.id.night_tv).performClick();
        tapSlot(batch, 16);
        await("the slot to be set", () -> shownOpen(batch, 16));
        batch.onBackPressed();
        // the reload shows the selected day again from its first page
        await("the calendar to reload", () -> calendar.findViewById(R.id.before_dawn_tv).isSelected());
        calendar.findViewById(R.id.night_tv).performClick();
        // After the reload the night slot shows open, so the calendar fetched fresh data on
        // return.
        assertTrue(shownOpen(calendar, 16));
    }
}

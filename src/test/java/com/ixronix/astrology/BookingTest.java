/*
 * Drives the booking flow end to end against the test server: the booking screen's slot and
 * package choice, the payment screen it opens, and pay results coming back from Alipay's PayTask
 * and from WeChat through its entry screen. Slots are Unix seconds taken from what the server
 * offers. pickSlot and chosen map a slot onto the day, quarter and time grids. payment rebuilds
 * the extras the booking screen hands on, so pay tests can start on the payment screen directly.
 * Each test logs in a phone number no other test here uses, so holds and orders stay apart, and
 * the @After hook clears any PayTask status a test set.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.appointment.ApiBook;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.appointment.Package;
import com.ixronix.astrology.model.appointment.Time;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.ui.appointment.AppointmentActivity;
import com.ixronix.astrology.ui.appointment.PaymentActivity;
import com.ixronix.astrology.ui.home.MainActivity;
import com.ixronix.astrology.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** Booking a time with an astrologer, confirming it and paying through the pay engine. */
public class BookingTest extends AppTestBase {

    /** Taps the day, the quarter of the day and the time cell of a slot on the booking screen. */
    private static void pickSlot(AppointmentActivity screen, long slot) {
        Calendar when = Calendar.getInstance();
        // Slots are in seconds; multiplying by 1000 gives the milliseconds Calendar takes.
        when.setTimeInMillis(slot * 1000);
        Calendar today = Calendar.getInstance();
        int day;
        // A slot in another month (compared by month only) is reached through the second month
        // tab, whose cells start at day 1, so the 3rd is cell 2; otherwise cells start at today,
        // so with today the 10th a slot on the 12th is cell 2.
        if (when.get(Calendar.MONTH) != today.get(Calendar.MONTH)) {
            screen.findViewById(R.id.month_tv2).performClick();
            day = when.get(Calendar.DAY_OF_MONTH) - 1;
        } else {
            day = when.get(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH);
        }
        click((GridView) screen.findViewById(R.id.day_grid), day);
        int hour = when.get(Calendar.HOUR_OF_DAY);
        // Each tab covers six hours and hour / 6 picks it, so 14:45 gives index 2, the pm tab.
        int[] tabs = {R.id.before_dawn_tv, R.id.am_tv, R.id.pm_tv, R.id.night_tv};
        screen.findViewById(tabs[hour / 6]).performClick();
        // Each tab's grid holds four quarter-hour cells per hour: 14:45 gives 14 % 6 * 4 + 45 / 15
        // = 2 * 4 + 3 = cell 11.
        click((GridView) screen.findViewById(R.id.time_grid), hour % 6 * 4 + when.get(Calendar.MINUTE) / 15);
    }

    /** Whether the time cell of a slot (on the quarter shown) is drawn as the chosen one. */
    private static boolean chosen(AppointmentActivity screen, long slot) {
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(slot * 1000);
        GridView grid = (GridView) screen.findViewById(R.id.time_grid);
        // Builds a fresh cell from the adapter, with no view to recycle, at the same position
        // pickSlot taps, so the result follows the adapter's current state.
        View cell = grid.getAdapter().getView(when.get(Calendar.HOUR_OF_DAY) % 6 * 4 + when.get(Calendar.MINUTE) / 15, null, grid);
        // A chosen cell's time label has the btn_blue_green background; any other drawable counts
        // as not chosen.
        return shadowOf(cell.findViewById(R.id.time_tv).getBackground()).getCreatedFromResId() == R.drawable.btn_blue_green;
    }

    /**
     * Idles the looper 10 ms so posted work on the screen runs first, then taps the cell built at
     * position, passing the position as the item id as well.
     */
    private static void click(GridView grid, int position) {
        idleFor(10);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void bookAnAppointmentConfirmsASlotAndOpensPayment() throws Exception {
        login("13800000111");
        // The first slot the server offers for package 1 with astrologer id 0, as when no
        // astrologer is picked; this is the slot the test books.
        long slot = offered(1, 0).get(0);
        AppointmentActivity screen = start(AppointmentActivity.class, new Intent(application(), AppointmentActivity.class));
        TextView packageText = (TextView) screen.findViewById(R.id.package_tv);
        // Waiting for the package label to fill means the screen's first load has answered before
        // any grid is tapped.
        await("the packages", () -> packageText.getText().length() > 0);
        // With no astrologer in the extras the name row stays hidden.
        assertFalse(screen.findViewById(R.id.name_tv).isShown());
        pickSlot(screen, slot);
        screen.findViewById(R.id.action_layout).performClick();
        // A one-element array lets the await lambda store the intent it finds, since a lambda can
        // only capture effectively final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so polling keeps the first
        // non-null one in next[0].
        await("payment to open", () -> (next[0] = shadowOf(application()).getNextStartedActivity()) != null);
        assertEquals(PaymentActivity.class.getName(), next[0].getComponent().getClassName());
        // The booking screen passes BookInfo, the chosen Time and the Package as data1 to data3;
        // the asserts check each against the slot and package 1.
        IntentBuilder params = IntentBuilder.fromBundle(next[0].getExtras());
        BookInfo booked = (BookInfo) params.data1;
        assertTrue(booked.isAppointment);
        assertEquals(slot, ((Time) params.data2).getStart_time());
        assertEquals(1, ((Package) params.data3).getId());

        // the slot is held for this user: another user is no longer offered it with that astrologer
        login("13800000112");
        assertFalse(offered(1, booked.getAugur().getId()).contains(slot));
    }

    @Test
    public void bookingAChosenAstrologerShowsThemAndHoldsTheirTime() throws Exception {
        login("13800000114");
        // The astrologer's account is looked up by phone on the test server, and its profile
        // fetched through the app's own API so the extra holds the User type the screen reads.
        final int augurId = (int) server.userIdForPhone("13900000002");
        final User[] augur = {answer("the astrologer", ApiUser.getInstance().userInfo(augurId)).getResult()};
        long slot = offered(1, augurId).get(0);
        Intent intent = new Intent(application(), AppointmentActivity.class);
        // Handing the User in as data1 is what the checks below rely on to see the astrologer row
        // and name.
        intent.putExtras(IntentBuilder.create().setData1(augur[0]).toBundle());
        AppointmentActivity screen = start(AppointmentActivity.class, intent);
        TextView packageText = (TextView) screen.findViewById(R.id.package_tv);
        await("the packages", () -> packageText.getText().length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.stargazer_layout).getVisibility());
        assertEquals("北辰", ((TextView) screen.findViewById(R.id.name_tv)).getText().toString());
        pickSlot(screen, slot);
        screen.findViewById(R.id.action_layout).performClick();
        final Intent[] next = new Intent[1];
        await("payment to open", () -> (next[0] = shadowOf(application()).getNextStartedActivity()) != null);
        // The BookInfo sent on to payment carries the chosen astrologer's id.
        assertEquals(augurId, ((BookInfo) IntentBuilder.fromBundle(next[0].getExtras()).data1).getAugur().getId());
    }

    @Test
    public void aLongerPackageDropsATimeItDoesNotFit() throws Exception {
        login("13800000113");
        // Slots offered for package 3; the loop looks for a package-1 slot missing from this list,
        // one that fits a quarter but not the longer package. If every package-1 slot is here,
        // quarter stays 0.
        ArrayList<Long> hour = offered(3, 0);
        long quarter = 0;
        for (long s : offered(1, 0)) {
            if (!hour.contains(s)) {
                quarter = s;
                break;
            }
        }
        // Copied into a final local so the await lambdas can capture it.
        final long slot = quarter;
        AppointmentActivity screen = start(AppointmentActivity.class, new Intent(application(), AppointmentActivity.class));
        TextView packageText = (TextView) screen.findViewById(R.id.package_tv);
        await("the packages", () -> packageText.getText().length() > 0);
        pickSlot(screen, slot);
        assertTrue(chosen(screen, slot));

        packageText.performClick();
        idleFor(10);
        // The package picker opens as a dialog; its entry at position 2 is the package whose label
        // starts with 60.
        ListView packages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        packages.performItemClick(packages.getAdapter().getView(2, null, packages), 2, 2);
        await("the schedule of the hour package", () -> packageText.getText().toString().startsWith("60"));
        // Switching package re-filters the times, and the earlier chosen cell loses its highlight.
        await("the time to be dropped", () -> !chosen(screen, slot));
        screen.findViewById(R.id.action_layout).performClick();
        // With no time chosen, the action tap only toasts pls_choose_time; the idle lets the toast
        // appear, and no activity is started.
        idleFor(500);
        assertEquals(application().getString(R.string.pls_choose_time), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(application()).getNextStartedActivity());
    }

    /** Opens the payment screen for a held slot with the extras the booking screen passes. */
    private PaymentActivity payment(BookInfo info, long slot) {
        Time time = new Time();
        time.setStart_time(slot);
        Intent intent = new Intent(application(), PaymentActivity.class);
        // Mirrors the bundle seen in the first test: BookInfo as data1, a Time holding only the
        // start as data2, and the BookInfo's first package as data3.
        intent.putExtras(IntentBuilder.create().setData1(info).setData2(time).setData3(info.getPackages().get(0)).toBundle());
        return start(PaymentActivity.class, intent);
    }

    /** The user's order in progress, as the app asks for it (null for none). */
    private AstrologyOrder[] availableOrder() throws Exception {
        // Wrapped in a one-element array; its element is null when the user has no order in
        // progress.
        return new AstrologyOrder[]{answer("the available order", ApiOrder.getInstance().getAvailableOrder()).getResult()};
    }

    /** Taps pay, with the permissions the pay engine asks for granted. */
    private static void tapPay(PaymentActivity screen) {
        shadowOf(application()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.READ_PHONE_STATE);
        screen.findViewById(R.id.action_rl).performClick();
    }

    /** Waits for the payment screen to report that the payment failed. */
    private static void awaitPayFailed(String what) throws Exception {
        await(what, () -> {
            // Idling inside the condition lets the pay callback and its toast run between checks.
            idleFor(100);
            return application().getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Waits for the paid payment screen to close, and checks it went to the main screen. */
    private static void awaitHome(PaymentActivity screen) throws Exception {
        await("payment to close", () -> {
            idleFor(100);
            return screen.isFinishing();
        });
        // The screen started once the paid screen has closed must be MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @After
    public void payUnpaidAgain() {
        // The status is set through a static call and so outlives the test instance; clearing it
        // keeps tests that set none, such as the one expecting a failed pay, from seeing it.
        PayTask.setResultStatusForTest(null);
    }

    @Test
    public void confirmAndPayStaysUnpaidUntilTheServerMarksItPaid() throws Exception {
        login("13800000121");
        long slot = offered(1, 0).get(0);
        // Confirms the slot for package 1 with astrologer id 0; the BookInfo returned feeds the
        // payment extras.
        BookInfo info = confirm(0, slot, 1);
        PaymentActivity screen = payment(info, slot);
        assertEquals(info.getAugur().getName(), ((TextView) screen.findViewById(R.id.name_tv)).getText().toString());
        // Alipay is the channel selected when the screen opens.
        assertEquals(application().getString(R.string.pay_by_ali_pay), ((TextView) screen.findViewById(R.id.payment_tv)).getText().toString());
        // After 200 ms the countdown has started, so the label shows price, the go-to-pay text and
        // the seconds left in parentheses.
        idleFor(200);
        String action = ((TextView) screen.findViewById(R.id.action_btn)).getText().toString();
        // The pattern takes a yuan price with two decimals and 100 to 119 seconds left, e.g.
        // (119s) just after the two-minute count begins.
        assertTrue(action, action.matches("￥\\d+\\.\\d\\d" + application().getString(R.string.go_to_pay) + "\\(1[01]\\ds\\)"));

        tapPay(screen);
        // No PayTask status is set here, and the screen reports a failed pay.
        awaitPayFailed("the pay answer");
        assertFalse(screen.isFinishing());
        String tradeNo = server.lastTradeNo();
        // The server made a trade for the tap but it stays unpaid, and the app sees no order in
        // progress until markPaid.
        assertTrue(server.unpaidTradeNos().contains(tradeNo));
        assertNull(availableOrder()[0]);

        assertTrue(server.markPaid(tradeNo));
        AstrologyOrder order = availableOrder()[0];
        // Once paid, the order in progress has status 1 and keeps the booked slot as its
        // preordained time.
        assertEquals(1, order.getStatus());
        assertEquals(slot, order.getPreordain_time());
    }

    @Test
    public void paidAppointmentClosesPaymentAndGoesHome() throws Exception {
        login("13800000122");
        long slot = offered(1, 0).get(0);
        PaymentActivity screen = payment(confirm(0, slot, 1), slot);
        // Sets the status PayTask reports for this tap; the @After hook clears it.
        PayTask.setResultStatusForTest("9000");
        tapPay(screen);
        // The trade exists only once the pay tap has reached the server; marking it paid then lets
        // the screen close.
        await("the payment", () -> server.lastTradeNo() != null);
        assertTrue(server.markPaid(server.lastTradeNo()));
        awaitHome(screen);
    }

    /** Chooses the coupon at a position of the coupon picker and returns the pay button's text. */
    private static String withCoupon(PaymentActivity screen, int position) {
        // The coupon picker is a dialog list; tapping an entry reprices, and the 200 ms idle lets
        // the pay button's text update before it is read.
        screen.findViewById(R.id.coupon_layout).performClick();
        idleFor(10);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idleFor(200);
        return ((TextView) screen.findViewById(R.id.action_btn)).getText().toString();
    }

    @Test
    public void theCouponChosenSetsThePrice() throws Exception {
        login("13800000123");
        long slot = offered(1, 0).get(0);
        PaymentActivity screen = payment(confirm(0, slot, 1), slot);
        // the new user's coupons: 10 off, then 80 percent; the picker's last entry uses none
        assertEquals("新人立减券", ((TextView) screen.findViewById(R.id.coupon_tv)).getText().toString());
        // Base price 30.00: 10 off gives ￥20.00, and position 2, using no coupon, gives the full
        // ￥30.00.
        assertTrue(withCoupon(screen, 0).startsWith("￥20.00"));
        assertTrue(withCoupon(screen, 2).startsWith("￥30.00"));
        assertEquals(application().getString(R.string.do_not_use_coupon), ((TextView) screen.findViewById(R.id.coupon_tv)).getText().toString());
    }

    @Test
    public void aBalanceThatCoversThePriceLeavesNothingToPay() throws Exception {
        login("13800000125");
        // a booking paid and then cancelled in its free period leaves its price as balance
        long first = offered(1, 0).get(0);
        BookInfo booked = confirm(0, first, 1);
        // The trade number returned by pay is what orderCancel takes.
        String tradeNo = pay(booked.getAugur().getId(), first, 1);
        answer("the cancel", ApiOrder.getInstance().orderCancel(tradeNo));

        long slot = offered(1, 0).get(0);
        PaymentActivity screen = payment(confirm(0, slot, 1), slot);
        // With a balance, the balance row is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.use_remaining_balance_layout).getVisibility());
        // With no coupon the price is 30.00 and the balance covers all of it, so the button shows
        // ￥0 and the no-need-to-pay text.
        assertTrue(withCoupon(screen, 2).startsWith("￥0" + application().getString(R.string.no_need_to_pay)));
        // Turning the balance switch off puts the full ￥30.00 back on the button.
        screen.findViewById(R.id.remaining_balance_switch).performClick();
        idleFor(200);
        assertTrue(((TextView) screen.findViewById(R.id.action_btn)).getText().toString().startsWith("￥30.00"));
    }

    @Test
    public void paymentClosesWhenItsTwoMinutesRunOut() throws Exception {
        login("13800000124");
        long slot = offered(1, 0).get(0);
        PaymentActivity screen = payment(confirm(0, slot, 1), slot);
        // 121 s runs past the two-minute countdown, so its overtime dialog is showing.
        idleFor(121 * 1000);
        AlertDialog timeout = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(application().getString(R.string.pay_overtime), shadowOf(timeout).getTitle().toString());
        // Confirming the overtime dialog closes payment.
        timeout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingPaymentReleasesTheSlot() throws Exception {
        login("13800000131");
        long slot = offered(1, 0).get(0);
        BookInfo info = confirm(0, slot, 1);
        PaymentActivity screen = payment(info, slot);
        // Back on payment asks for confirmation in a dialog; its positive button leaves.
        screen.onBackPressed();
        idleFor(10);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertTrue(screen.isFinishing());
        // Gives the release request time to reach the server before the second user checks.
        idleFor(500);

        login("13800000132");
        // A second user is offered the slot again with the same astrologer.
        assertTrue(offered(1, info.getAugur().getId()).contains(slot));
    }

    /** Delivers a pay result to the app the way WeChat does, through its pay entry screen. */
    private static void wechatAnswers(int errCode) {
        // The PayResp carries the errCode; toBundle writes it into the extras the entry screen is
        // started with.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "pay";
        int sdkVersion = 0x27000D00;
        // The _mmessage extras and the checksum extra describe the message as coming from WeChat;
        // content, sdkVersion and the package must be the same in the extras and in the checksum
        // call.
        Intent intent = new Intent(application(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        start(WXPayEntryActivity.class, intent);
    }

    /** Opens the pay-channel picker and chooses WeChat, then taps pay. */
    private static void payByWechat(PaymentActivity screen) {
        // The pay-channel picker opens as a dialog; entry 1 is WeChat, as the payment_tv check
        // confirms.
        screen.findViewById(R.id.payment_layout).performClick();
        idleFor(10);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = (ListView) picker.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(application().getString(R.string.pay_by_we_chat), ((TextView) screen.findViewById(R.id.payment_tv)).getText().toString());
        tapPay(screen);
    }

    @Test
    public void wechatPayResultComesBackThroughItsEntryScreen() throws Exception {
        login("13800000141");
        long slot = offered(1, 0).get(0);
        PaymentActivity screen = payment(confirm(0, slot, 1), slot);
        payByWechat(screen);
        await("the payment", () -> server.lastTradeNo() != null);
        assertTrue(server.markPaid(server.lastTradeNo()));
        // The trade is marked paid before WeChat answers; an answer with errCode 0 then closes
        // payment and goes home.
        wechatAnswers(0);
        awaitHome(screen);
    }

    @Test
    public void wechatCancelLeavesPaymentOpenAndUnpaid() throws Exception {
        login("13800000142");
        long slot = offered(1, 0).get(0);
        PaymentActivity screen = payment(confirm(0, slot, 1), slot);
        payByWechat(screen);
        await("the payment", () -> server.lastTradeNo() != null);
        // An answer with errCode -2 ends as a failed pay: payment stays open and the trade stays
        // unpaid.
        wechatAnswers(-2);
        awaitPayFailed("the pay answer");
        assertFalse(screen.isFinishing());
        assertTrue(server.unpaidTradeNos().contains(server.lastTradeNo()));
    }

    @Test
    public void payingForAReleasedSlotIsRefused() throws Exception {
        login("13800000151");
        long slot = offered(1, 0).get(0);
        BookInfo info = confirm(0, slot, 1);
        // Releases the held slot through the booking API before payment opens, so the pay tap
        // meets a slot that is no longer held.
        answer("the slot to be released", ApiBook.getInstance().unlock(info.getAugur().getId(), slot, 1, 2));
        PaymentActivity screen = payment(info, slot);
        tapPay(screen);
        awaitPayFailed("the refusal");
        // The refusal comes before any trade is made.
        assertNull(server.lastTradeNo());
    }
}

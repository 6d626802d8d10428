/*
 * Covers the client's home page, its order-status banner and a constellation's detail page. Most
 * tests log a client in with a saved birth time through client, then open the main screen through
 * home, which waits until the home fragment's list is visible. They then click views and check
 * either their text or, through started, the next activity launched. Orders come from paidOrder,
 * which chains the base class's confirm and pay; the server can also change an order's call state
 * directly. The banner manager is a singleton bound to text views, so it is unbound after every
 * test.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IntentBuilder;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.account.UserUpdateRequest;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.manager.call.OrderStatusManager;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.astrolabe.Constellation;
import com.ixronix.astrology.ui.appointment.AppointmentActivity;
import com.ixronix.astrology.ui.appointment.PaymentActivity;
import com.ixronix.astrology.ui.call.CallActivity;
import com.ixronix.astrology.ui.home.ConstellationActivity;
import com.ixronix.astrology.ui.home.HomeFragment;
import com.ixronix.astrology.ui.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The user's home, its order-status banner and a constellation's page. */
// tall enough that the first grid row shows below the full-width header
@Config(qualifiers = "h800dp")
public class HomeTest extends AppTestBase {

    @After
    public void unbindBanner() {
        OrderStatusManager.getInstance().unbind();
    }

    /** Logs a client in and gives them a birth time, so the server has a chart for them. */
    private void client(String phone) throws Exception {
        login(phone);
        answer("the birth time to be saved", ApiUser.getInstance().updateUserInfo(UserUpdateRequest.create().withBirthTime(631152000L)));
    }

    /** Opens the main screen and waits for the user's home to show its list. */
    private View home() throws Exception {
        final MainActivity main = openMain();
        final Fragment[] fragment = new Fragment[1];
        await("the home page", () -> {
            // The fragment is looked up again on each poll, because the container may not hold the
            // home fragment yet.
            fragment[0] = main.getSupportFragmentManager().findFragmentById(R.id.home_container_fl);
            // The null view check guards against a fragment whose view has not been created yet;
            // only then is the list's visibility read.
            return fragment[0] instanceof HomeFragment && fragment[0].getView() != null
                    && fragment[0].getView().findViewById(R.id.irv).getVisibility() == View.VISIBLE;
        });
        // A further idle period gives the page's remaining asynchronous updates time to run before
        // tests read its views.
        idleFor(1000);
        return fragment[0].getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started(Class<?> type) throws Exception {
        final Intent[] next = new Intent[1];
        await(type.getSimpleName() + " to open", () -> {
            // getNextStartedActivity takes launches off the queue, so a launch of any other class
            // seen while polling is consumed and lost.
            Intent i = shadowOf(application()).getNextStartedActivity();
            // Matching on the class name lets unrelated launches, such as ones the page makes by
            // itself, be skipped.
            if (i != null && type.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Views of the constellation cells under root, in the order they are laid out. */
    private static List<View> cells(View root, List<View> into) {
        // A view tagged with the constellation holder counts as a cell, and its children are not
        // searched. Other groups are walked depth first, so cells come out in child order.
        if (root.getTag() instanceof HomeFragment.ConstellationViewHolder) {
            into.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                cells(((ViewGroup) root).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Books and pays an order through the app's own calls; the server marks it paid. Returns its trade_no. */
    private String paidOrder(long slot) throws Exception {
        // The BookInfo returned by confirm supplies the astrologer id that pay needs for the same
        // slot.
        return pay(confirm(0, slot, 1).getAugur().getId(), slot, 1);
    }

    @Test
    public void userHomeShowsConstellationsAndConsultNowOpensPayment() throws Exception {
        client("13800000091");
        View home = home();
        // Cells are gathered from the whole home view, so the three header cells come first,
        // followed by the grid cells in layout order.
        List<View> cells = cells(home, new ArrayList<View>());
        // the sun, moon and mercury in the header; the grid goes on from venus
        String[] planets = {"太阳", "月亮", "水星", "金星", "火星"};
        for (int i = 0; i < planets.length; i++) {
            assertEquals(planets[i], text(cells.get(i), R.id.info_tv));
        }
        assertTrue(text(home, R.id.top_tip).contains("星盘"));
        // the header row and the explain cards below the grid span all three columns
        RecyclerView list = (RecyclerView) home.findViewById(R.id.irv);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // Position 0 is the header and spans all three columns. Position 1 is the first grid cell,
        // with span 1. For an adapter of N items, position N-3 falls among the explain cards and
        // spans three.
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(3, spans.getSpanSize(list.getAdapter().getItemCount() - 3));

        // In the default consult-now mode, the action opens payment with a matched BookInfo that
        // carries both an astrologer and an extension.
        home.findViewById(R.id.action_rl).performClick();
        Intent payment = started(PaymentActivity.class);
        BookInfo match = (BookInfo) IntentBuilder.fromBundle(payment.getExtras()).data1;
        assertNotNull(match.getAugur());
        assertNotNull(match.getExtension());
    }

    @Test
    public void bookModeOpensTheBookingScreen() throws Exception {
        client("13800000092");
        View home = home();
        // Switching to booking first changes the action button's text to the booking label; the
        // click then opens the booking screen.
        home.findViewById(R.id.now_btn).performClick();
        assertEquals(application().getString(R.string.home_appointment_astrology), text(home, R.id.action_btn));
        home.findViewById(R.id.action_rl).performClick();
        started(AppointmentActivity.class);
    }

    /** The astrologers who take orders stop taking them, through the app's own switch. */
    private void astrologersStopTakingOrders() throws Exception {
        // Each astrologer phone is logged in in turn to switch off order taking. The session stays
        // on the last astrologer, so callers log the client in afterwards.
        for (String phone : new String[]{"13900000001", "13900000002"}) {
            login(phone);
            answer("the astrologer to stop taking orders", ApiUser.getInstance().updateAugurCurrentOrderStatus(0));
        }
    }

    @Test
    public void withNoAstrologerIdleTheHomeOffersBookingOnly() throws Exception {
        // Astrologers are switched off before the client opens home, so the very first load
        // already offers booking only.
        astrologersStopTakingOrders();
        client("13800000093");
        View home = home();
        assertEquals(application().getString(R.string.home_appointment_astrology), text(home, R.id.action_btn));
        // Choosing consult now then shows the no-astrologer text and disables the action.
        home.findViewById(R.id.now_btn).performClick();
        assertEquals(application().getString(R.string.home_no_astrologer), text(home, R.id.action_btn));
        assertFalse(home.findViewById(R.id.action_rl).isEnabled());
    }

    @Test
    public void consultNowRefusedForNoAstrologerSwitchesToBooking() throws Exception {
        client("13800000094");
        View home = home();
        // Here the switch-off happens after home has loaded, so the page still offers consult now.
        // Logging the client back in restores the session that the switch-off replaced.
        astrologersStopTakingOrders();
        login("13800000094");
        home.findViewById(R.id.action_rl).performClick();
        // The server's refusal has to flip the action back to booking, while consult now stays
        // selectable.
        await("the refusal", () -> application().getString(R.string.home_appointment_astrology).equals(text(home, R.id.action_btn)));
        assertTrue(home.findViewById(R.id.now_btn).isEnabled());
    }

    @Test
    public void bannerCountsDownToABookedAppointment() throws Exception {
        client("13800000101");
        // The first slot offered books a later appointment, so the banner counts down; slot 0, as
        // the instant-match test shows, gives a match waiting for the call instead.
        paidOrder(offered(1, 0).get(0));
        View home = home();
        TextView banner = (TextView) home.findViewById(R.id.order_status_tv);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getText().toString(), banner.getText().toString().startsWith("等待通话 还剩 "));
    }

    @Test
    public void bannerOfAnOrderInCallOpensTheCallScreen() throws Exception {
        client("13800000102");
        String tradeNo = paidOrder(0);
        // The order's call state is changed on the server before home loads; the banner that
        // follows opens the call screen.
        assertTrue(server.setCallState(tradeNo, 2));
        View home = home();
        TextView banner = (TextView) home.findViewById(R.id.order_status_tv);
        assertEquals("订单通话中", banner.getText().toString());
        banner.performClick();
        started(CallActivity.class);
    }

    @Test
    public void bannerOfAnInstantMatchWaitsForTheCall() throws Exception {
        client("13800000104");
        paidOrder(0);
        View home = home();
        assertEquals("匹配成功 等待通话", text(home, R.id.order_status_tv));
    }

    @Test
    public void bannerOfADueOrderOffersTheClientToDialAndTellsTheAstrologerToWait() throws Exception {
        client("13800000105");
        paidOrder(0);
        // A bare TextView bound to the manager lets the banner be read without opening home.
        TextView banner = new TextView(application());
        OrderStatusManager.getInstance().bind(banner, null);
        // The client's banner offers to dial and has a click listener.
        await("the order's banner", () -> "立即拨号".equals(banner.getText().toString()));
        assertTrue(banner.hasOnClickListeners());

        // The astrologer who took the order is found by comparing the product id of the call
        // manager's current order with the server's user id for the first astrologer phone.
        String augurPhone = server.userIdForPhone("13900000001") == CallManager.getInstance().getOrder().getProduct_id()
                ? "13900000001" : "13900000002";
        login(augurPhone);
        TextView augurBanner = new TextView(application());
        OrderStatusManager.getInstance().bind(augurBanner, null);
        await("the astrologer's banner", () -> "匹配成功 等待通话".equals(augurBanner.getText().toString()));
        // The astrologer's banner only says to wait and has no click action.
        assertFalse(augurBanner.hasOnClickListeners());
    }

    @Test
    public void constellationCellOpensItsDetail() throws Exception {
        client("13800000103");
        View home = home();
        List<View> cells = cells(home, new ArrayList<View>());
        // With three header cells, index 3 is the first grid cell.
        cells.get(3).performClick();
        Intent detail = started(ConstellationActivity.class);
        Constellation shown = (Constellation) detail.getSerializableExtra("EXTRA_DATA1");
        // recreated, as on a rotation, it still shows the background it was opened with
        ConstellationActivity page = Robolectric.buildActivity(ConstellationActivity.class, detail).setup().recreate().get();
        // The background bitmap must not have been recycled along with the destroyed instance.
        assertFalse(((BitmapDrawable) ((ImageView) page.findViewById(R.id.bg)).getDrawable()).getBitmap().isRecycled());
        assertEquals(shown.getPlanet() + shown.getConstellation(), text(page.getWindow().getDecorView(), R.id.name_tv));
        assertEquals(shown.getConstellation_en(), text(page.getWindow().getDecorView(), R.id.c_name_tv));
        // The close button has to finish the page.
        page.findViewById(R.id.close_iv).performClick();
        assertTrue(page.isFinishing());
    }
}

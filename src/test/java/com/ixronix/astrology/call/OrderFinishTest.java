/*
 * Tests the screens after a call and the rating, on a real order on the test server. playedOrder
 * books and pays an order, marks it in call on the server and lets real time pass. finishScreen
 * then captures the intent Navigator.startOrderFinish starts, and the test opens it as its own
 * activity. The client tests wait for the server to report status 4 and for the cost text to be
 * filled before checking anything. A rating moves the order to status 5 and shows its stars on the
 * finish screen and in the order list.
 */
package com.ixronix.astrology.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixronix.android.app.IntentBuilder;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.appointment.AstrologerOrderFinishActivity;
import com.ixronix.astrology.ui.appointment.EvaluateActivity;
import com.ixronix.astrology.ui.appointment.OrderFinishActivity;
import com.ixronix.astrology.ui.order.UserOrderListActivity;
import com.ixronix.astrology.ui.setting.SettingActivity;

import org.junit.Test;

import java.util.ArrayList;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens after a call and the rating. CallManager opens the finish screen on
 * onEndCall, whose clean-up resets the IM heartbeat (a request that needs the blanked IdGenerator);
 * the tests open it as that code does, through Navigator.startOrderFinish.
 */
public class OrderFinishTest extends CallTestBase {
    private static final String CLIENT = "13800000022";
    private static final String ASTROLOGER = "13900000002";

    /** The client's finished call shows the astrologer, the time paid for and asks for a rating. */
    @Test
    public void userSeesTheFinishedCall() throws Exception {
        OrderFinishActivity finish = clientFinishScreen();
        AstrologyOrder order = order(server.lastTradeNo());
        // Status 4 is the state a finished, unrated call has here; the rating test expects 5 after
        // submitting.
        assertEquals(4, order.getStatus());
        assertEquals(order.getAugur().getName(), text(finish, R.id.name_tv));
        // The expected text is built from the same string resource, with 15 as its argument, so
        // the test follows any change of wording but not of the amount.
        assertEquals(application().getString(R.string.already_payed, 15), text(finish, R.id.cost_details_tv));
        assertEquals(application().getString(R.string.left_and_refund, "15", order.getRefund().getAmount()),
                text(finish, R.id.refund_info_tv));
        assertEquals(View.VISIBLE, finish.findViewById(R.id.evaluate_tv).getVisibility());
        // The stars stay hidden until a rating exists; userRatesTheConsultation checks that they
        // appear afterwards.
        assertEquals(View.GONE, finish.findViewById(R.id.rt_score).getVisibility());

        // the share button opens the invite page with its share targets
        tap(finish.findViewById(R.id.action_btn));
        // The share page is added as a fragment after the tap, not at once, so the test waits for
        // its tag.
        await("the invite page", () -> finish.getSupportFragmentManager().findFragmentByTag("share") != null);
        assertNotNull(finish.getSupportFragmentManager().findFragmentByTag("share").getView().findViewById(R.id.share_wechat));
    }

    /** The client rates the call; the server holds the rating and the finish screen shows it. */
    @Test
    public void userRatesTheConsultation() throws Exception {
        OrderFinishActivity finish = clientFinishScreen();
        String tradeNo = server.lastTradeNo();
        tap(finish.findViewById(R.id.evaluate_layout));
        // The tap only starts an intent; the evaluate screen is then opened from it below.
        Intent next = shadowOf(application()).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), next.getComponent().getClassName());

        EvaluateActivity evaluate = open(EvaluateActivity.class, next);
        ((RatingBar) evaluate.findViewById(R.id.rt_score)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.evaluate_et)).setText("clear and kind");
        // The text set above has 14 characters, so the counter reads 14 of 500.
        assertEquals("14/500", text(evaluate, R.id.count_tv));
        submit(evaluate);
        // The evaluate screen finishing is the sign that the submit request came back.
        await("the rating", () -> evaluate.isFinishing());

        AstrologyOrder order = order(tradeNo);
        assertEquals(5, order.getStatus());
        assertEquals(4f, order.getComment().getStar(), 0f);
        // The finish screen stayed open during the rating and shows the stars without being
        // reopened.
        assertEquals(View.VISIBLE, finish.findViewById(R.id.rt_score).getVisibility());
        assertEquals(4f, ((RatingBar) finish.findViewById(R.id.rt_score)).getRating(), 0f);
        UserOrderListActivity list = open(UserOrderListActivity.class, new Intent());
        await("the stars in the order list", () -> list.findViewById(R.id.comment_layout) != null
                && list.findViewById(R.id.comment_layout).isShown()
                && ((RatingBar) list.findViewById(R.id.rt_score)).getRating() == 4f);

        // a rated order is not rated again
        tap(finish.findViewById(R.id.evaluate_layout));
        // The intent from the first tap was already taken, so null here means the second tap
        // started nothing.
        assertEquals(null, shadowOf(application()).getNextStartedActivity());
        assertEquals(application().getString(R.string.can_not_evaluate_again), ShadowToast.getTextOfLatestToast());
    }

    /** The astrologer's finished call shows the customer and the income. */
    @Test
    public void astrologerSeesTheFinishedCall() throws Exception {
        int augurId = (int) server.userIdForPhone(ASTROLOGER);
        String tradeNo = playedOrder(augurId);
        // The finish screen opened is the one for the user logged in at that moment, so this must
        // come before finishScreen.
        login(ASTROLOGER);
        AstrologyOrder order = order(tradeNo);
        AstrologerOrderFinishActivity finish = open(AstrologerOrderFinishActivity.class, finishScreen(order));
        // The snapshot fetched before opening the screen may still carry an earlier income; the
        // wait ends once the shown value differs from it, and the order is then fetched again to
        // compare.
        await("the income", () -> !text(finish, R.id.tv_order_money).equals(order.getAugur_income()));
        AstrologyOrder finished = order(tradeNo);
        assertEquals(finished.getAugur_income(), text(finish, R.id.tv_order_money));
        assertEquals(order.getUser().getName(), text(finish, R.id.tv_name));
    }

    private OrderFinishActivity clientFinishScreen() throws Exception {
        int augurId = (int) server.userIdForPhone(ASTROLOGER);
        String tradeNo = playedOrder(augurId);
        AstrologyOrder order = order(tradeNo);
        OrderFinishActivity finish = open(OrderFinishActivity.class, finishScreen(order));
        // The server status and the screen's own load both have to be done before callers assert
        // on the screen.
        await("the finished order", () -> order(tradeNo).getStatus() == 4 && text(finish, R.id.cost_details_tv).length() > 0);
        return finish;
    }

    /** A paid order of the client, in call for a second. */
    private String playedOrder(int augurId) throws Exception {
        String tradeNo = paidOrder(CLIENT, augurId);
        assertTrue(server.setCallState(tradeNo, 2));
        // Thread.sleep rather than idleFor, since the second in call has to pass for the server
        // and not only for the app's looper.
        Thread.sleep(1100);
        return tradeNo;
    }

    /** The screen Navigator.startOrderFinish opens for the logged-in user. */
    private Intent finishScreen(AstrologyOrder order) {
        // A screen is opened first so that navigation starts from a running activity, and the
        // queue is cleared so that the next started intent is the finish screen.
        open(SettingActivity.class, new Intent(application(), SettingActivity.class));
        shadowOf(application()).clearNextStartedActivities();
        Navigator.startOrderFinish(application(), order);
        return shadowOf(application()).getNextStartedActivity();
    }

    /** Taps the toolbar's submit button. */
    private static void submit(EvaluateActivity evaluate) {
        ArrayList<View> found = new ArrayList<>();
        evaluate.getWindow().getDecorView().findViewsWithText(found,
                application().getString(R.string.submit), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may carry the submit label, so that the click cannot land on some other
        // view.
        assertEquals(1, found.size());
        assertTrue(found.get(0).performClick());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

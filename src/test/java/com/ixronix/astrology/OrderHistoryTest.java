/*
 * Checks the order list from both the client's side and the astrologer's side. Each test first
 * makes a paid order between the fixed client and astrologer phones with paidOrder from the base
 * class. Views are found with views, which can return several matches. text and shown take the
 * first match and give null when none exists yet, which lets await poll until the list fills.
 * Remarks and cancels go through the dialogs that the row buttons open, read back through
 * ShadowAlertDialog.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.ui.account.AugurActivity;
import com.ixronix.astrology.ui.order.UserOrderListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The order history of a client and of an astrologer, with remark and cancel. */
public class OrderHistoryTest extends ButterKnifeClicksTestBase {

    static final String CLIENT = "13800000025";
    static final String AUGUR = "13900000001";

    /**
     * Returns null when no view with the id exists yet, as happens before the list loads.
     */
    static TextView text(Activity activity, int id) {
        List<View> found = views(activity, id);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    static String shown(Activity activity, int id) {
        TextView view = text(activity, id);
        return view == null ? null : view.getText().toString();
    }

    private static AlertDialog latestDialog() {
        // The most recently shown dialog is the one the last click opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void orderHistory() throws Exception {
        // The astrologer's server user id is narrowed to int for paidOrder; the list is then
        // opened as the client.
        String tradeNo = paidOrder(CLIENT, (int) server.userIdForPhone(AUGUR));
        final Activity list = start(UserOrderListActivity.class, new Intent());
        final String booked = application().getString(R.string.already_made_an_oppointmen);
        await("the booked order in the list", () -> booked.equals(shown(list, R.id.status_tv)));
        // The shown order number only has to end with the trade number, which leaves room for a
        // label in front of it.
        assertTrue(shown(list, R.id.order_no_tv).endsWith(tradeNo));
        assertEquals("星语", shown(list, R.id.name_tv));

        // add a remark
        assertEquals(application().getString(R.string.add_remark), shown(list, R.id.btn1));
        // For a fresh booking the first button adds a remark; once the remark is saved it reads
        // edit remark.
        text(list, R.id.btn1).performClick();
        AlertDialog remark = latestDialog();
        ((EditText) remark.findViewById(R.id.content)).setText("Please talk about my career");
        remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the remark text and its layout being shown are required.
        await("the remark on the order", () -> "Please talk about my career".equals(shown(list, R.id.leave_msg_tv))
                && list.findViewById(R.id.leave_msg_layout).isShown());
        assertEquals(application().getString(R.string.edit_remark), shown(list, R.id.btn1));

        // cancel it
        text(list, R.id.btn2).performClick();
        // Confirming the cancel must turn the status to closed and show the success toast.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final String closed = application().getString(R.string.closed);
        await("the cancelled order", () -> closed.equals(shown(list, R.id.status_tv)));
        assertEquals(application().getString(R.string.cancel_order_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void astrologerSeesTheClientsOrder() throws Exception {
        paidOrder(CLIENT, (int) server.userIdForPhone(AUGUR));
        login(AUGUR);
        final Activity list = start(UserOrderListActivity.class, new Intent());
        final String booked = application().getString(R.string.already_made_an_oppointmen);
        await("the booked order in the astrologer's list", () -> booked.equals(shown(list, R.id.status_tv)));
        assertEquals("用户0025", shown(list, R.id.name_tv));
        // For the astrologer, the row's buttons offer to check the client's chart and to cancel.
        assertEquals(application().getString(R.string.check_out_astrolabe), shown(list, R.id.btn1));
        assertEquals(application().getString(R.string.cancel_order), shown(list, R.id.btn2));
    }

    @Test
    public void astrologerCancelsWithTheChargeShownAndKeepsTheirView() throws Exception {
        paidOrder(CLIENT, (int) server.userIdForPhone(AUGUR));
        login(AUGUR);
        final Activity list = start(UserOrderListActivity.class, new Intent());
        await("the order", () -> text(list, R.id.btn2) != null);
        text(list, R.id.btn2).performClick();
        // An astrologer's cancel dialog states the charge, here 6.00, formatted into the hint
        // string.
        assertEquals(application().getString(R.string.augur_cancel_order_charge_hint, "6.00"),
                shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final String closed = application().getString(R.string.closed);
        await("the cancelled order", () -> closed.equals(shown(list, R.id.status_tv)));
        // After cancelling, the astrologer still sees the client's name, and the first button
        // becomes customer service.
        assertEquals("用户0025", shown(list, R.id.name_tv));
        assertEquals(application().getString(R.string.custom_service), shown(list, R.id.btn1));
    }

    @Test
    public void avatarOpensTheAstrologersProfile() throws Exception {
        paidOrder(CLIENT, (int) server.userIdForPhone(AUGUR));
        final Activity list = start(UserOrderListActivity.class, new Intent());
        await("the order", () -> text(list, R.id.btn2) != null);
        // The avatar opens the astrologer's profile, with the user passed in EXTRA_DATA1.
        views(list, R.id.avatar_iv).get(0).performClick();
        Intent next = shadowOf(application()).getNextStartedActivity();
        assertEquals(AugurActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("星语", ((User) next.getSerializableExtra("EXTRA_DATA1")).getName());
    }

    @Test
    public void cancelWithinHalfAnHourWarnsItIsFree() throws Exception {
        paidOrder(CLIENT, (int) server.userIdForPhone(AUGUR));
        final Activity list = start(UserOrderListActivity.class, new Intent());
        await("the order", () -> text(list, R.id.btn2) != null);
        text(list, R.id.btn2).performClick();
        // An order made just now is still within thirty minutes, so the client's cancel dialog
        // shows that message.
        assertEquals(application().getString(R.string.cancel_order_in_thirty_munite),
                shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void cancelRefusedByTheServerIsReported() throws Exception {
        final String tradeNo = paidOrder(CLIENT, (int) server.userIdForPhone(AUGUR));
        final Activity list = start(UserOrderListActivity.class, new Intent());
        await("the order", () -> text(list, R.id.btn2) != null);
        // the order is cancelled elsewhere meanwhile
        answer("the other cancel", ApiOrder.getInstance().orderCancel(tradeNo));
        text(list, R.id.btn2).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final String failed = application().getString(R.string.cancel_order_failed);
        await("the failure toast", () -> ShadowToast.showedToast(failed));
    }
}

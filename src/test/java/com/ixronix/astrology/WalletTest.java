/*
 * Opens the wallet screen for a client after one paid consultation and for an astrologer. Each
 * test waits on the loaded views before checking the balance, the bill rows and the coupon area.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.astrology.ui.wallet.WalletActivity;

import org.junit.Test;

/** The wallet shows the balance, the bills page by page, and the coupons. */
public class WalletTest extends AppTestBase {

    /** Books the first astrologer at once and pays through the server, which writes a bill. */
    private void payOneConsultation() throws Exception {
        // confirm and then pay, both addressed to the astrologer's user id. The payment is what
        // gives the client's wallet the single bill it later lists.
        final int augurId = (int) server.userIdForPhone("13900000001");
        confirm(augurId, 0, 1);
        pay(augurId, 0, 1);
    }

    @Test
    public void wallet() throws Exception {
        login("13800000032");
        payOneConsultation();
        WalletActivity activity = start(WalletActivity.class, new Intent(application(), WalletActivity.class));
        LinearLayout bills = activity.findViewById(R.id.l_order);
        LinearLayout coupons = activity.findViewById(R.id.l_coupon);
        // Bills and coupons load separately, so both counts are awaited together: one bill for the
        // payment and two coupons.
        await("bills and coupons", () -> bills.getChildCount() == 1 && coupons.getChildCount() == 2);
        // The payment shows as the bill -30.00, while the balance stays at ¥0.00.
        assertEquals("-30.00", ((TextView) bills.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("\u00a50.00", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("新人立减券", ((TextView) coupons.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Because coupons are present, the no-coupon view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.v_no_coupon).getVisibility());
    }

    @Test
    public void astrologerWalletHasNoCoupons() throws Exception {
        login("13900000002");
        WalletActivity activity = start(WalletActivity.class, new Intent(application(), WalletActivity.class));
        // The loading spinner going away marks the end of loading. For this account the whole
        // coupon area and the more view are hidden, not just left empty.
        await("the bills to load", () -> activity.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_coupon_label).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.l_coupon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v_no_coupon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v_more).getVisibility());
        assertEquals("\u00a50.00", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
    }
}

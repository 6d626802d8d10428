/*
 * Opens the astrologer list and the income ranking as a logged-in client. It waits until each
 * list's adapter holds at least three rows from the server.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronix.astrology.ui.home.AugurListActivity;
import com.ixronix.astrology.ui.home.RankListActivity;

import org.junit.Test;

/** The astrologer list and income ranking screens list what the server holds. */
public class ListScreensTest extends AppTestBase {

    @Test
    public void astrologerListAndRanking() throws Exception {
        login("13800000071");
        AugurListActivity augurs = start(AugurListActivity.class, new Intent(application(), AugurListActivity.class));
        RecyclerView augurRows = augurs.findViewById(R.id.irv);
        await("the astrologers", () -> augurRows.getAdapter().getItemCount() >= 3);
        // Pull-to-refresh is expected to be off on the astrologer list.
        assertFalse(augurs.findViewById(R.id.ptr).isEnabled());
        // the list shows its end
        await("the end of the list", () -> augurs.findViewById(R.id.footer_end_tv).getVisibility() == View.VISIBLE);

        RankListActivity ranking = start(RankListActivity.class, new Intent(application(), RankListActivity.class));
        RecyclerView rankRows = ranking.findViewById(R.id.irv);
        await("the ranking", () -> rankRows.getAdapter().getItemCount() >= 3);
        // A child count above zero shows that rows were actually laid out, not just counted by the
        // adapter.
        assertTrue(rankRows.getChildCount() > 0);
    }
}

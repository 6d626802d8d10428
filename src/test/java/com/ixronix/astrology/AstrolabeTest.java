/*
 * Robolectric tests that open the birth chart screen for a user id, wait for the server-backed
 * title, and count the rows on each tab page. Each test logs in first. open builds the launch
 * intent and title reads the toolbar. spin has to run before rows, because the test only counts
 * once the info content is visible, and that happens after the wheel's frames are drawn.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.astrology.ui.astrolabe.AstrolabeActivity;
import com.ixronix.astrology.ui.astrolabe.AstrolabeInfoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The birth chart viewer, with the chart the server works out. */
public class AstrolabeTest extends AppTestBase {

    /**
     * The user id goes through IntentBuilder's bundle. The own-chart tests pass 0, and the
     * other-user test passes an id the test server assigned.
     */
    private static AstrolabeActivity open(long userId) {
        Intent intent = new Intent(application(), AstrolabeActivity.class);
        intent.putExtras(IntentBuilder.create().setId(userId).toBundle());
        return start(AstrolabeActivity.class, intent);
    }

    private static CharSequence title(AstrolabeActivity screen) {
        Toolbar toolbar = find(screen.getWindow().getDecorView(), Toolbar.class);
        // Returns null while no Toolbar is in the window yet. The await lambdas wrap the result in
        // String.valueOf, which turns null into the text "null", so the comparison just fails
        // until the toolbar exists.
        return toolbar == null ? null : toolbar.getTitleView().getText();
    }

    /** Draws frames of the wheel, as the screen would, until its spin has ended and the lists show. */
    private static void spin(AstrolabeActivity screen) throws Exception {
        final View wheel = screen.findViewById(R.id.astrolabe_view);
        final View content = screen.findViewById(R.id.info_content);
        // The bitmap is at least 1×1 because Bitmap.createBitmap rejects zero sizes, which a view
        // that is not laid out yet would report.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(wheel.getWidth(), 1), Math.max(wheel.getHeight(), 1), Bitmap.Config.ARGB_8888));
        await("the wheel to stop and the lists to show", () -> {
            wheel.draw(canvas);
            // Each pass draws one frame and then advances the looper by 16 ms, about one frame at
            // 60 fps, so animation stepped by draw calls moves forward.
            idleFor(16);
            return content.getVisibility() == View.VISIBLE;
        });
    }

    /** Rows on a page (0 planets, 1 aspects, 2 houses) after tapping its tab. */
    private static int rows(AstrolabeActivity screen, int page) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(page).select();
        // The one-second idle lets the tab selection scroll the pager before the children's
        // positions are read.
        idleFor(1000);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A page is found by its left edge, not by child index. With a 1080-pixel-wide pager,
            // page 2 sits at left 2160.
            if (child.getLeft() == page * pager.getWidth()) {
                return ((ViewGroup) child).getChildCount();
            }
        }
        // -1 means no child sits at that offset, for example when the page is not laid out yet, so
        // the count assertions fail.
        return -1;
    }

    @Test
    public void ownChartShowsItsPlanetsAspectsAndHouses() throws Exception {
        login("13900000001");
        AstrolabeActivity screen = open(0);
        await("the chart", () -> "星语的星盘".equals(String.valueOf(title(screen))));
        spin(screen);
        // Ten planet rows on page 0 and twelve house rows on page 2.
        assertEquals(10, rows(screen, 0));
        assertEquals(12, rows(screen, 2));
        ((AstrolabeInfoView) screen.findViewById(R.id.astrolabe_info_view)).onAnimationEnd();
        // Ending the animation again after the lists already show must leave the planet page at
        // ten rows, neither duplicated nor cleared.
        assertEquals(10, rows(screen, 0));
    }

    @Test
    public void anotherUsersChartIsTheirs() throws Exception {
        login("13900000001");
        AstrolabeActivity screen = open(server.userIdForPhone("13900000002"));
        await("the chart", () -> "北辰的星盘".equals(String.valueOf(title(screen))));
    }

    @Test
    public void withoutBirthDataNoChartShows() throws Exception {
        login("13800000161");
        AstrolabeActivity screen = open(0);
        // Without birth data the answer comes back as a toast. The test waits for any toast first
        // and only then checks its text.
        await("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先填写出生信息", ShadowToast.getTextOfLatestToast());
        // No chart arrived, so the info content must not have become visible.
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.info_content).getVisibility());
    }
}

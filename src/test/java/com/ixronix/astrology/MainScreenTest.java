/*
 * Checks which home fragment the main screen shows and what its drawer does, once for a client and
 * once for an astrologer. Each test opens the screen with openMain after login. For a client every
 * drawer row is clicked in turn. For an astrologer the test checks the hidden favourites row and
 * the shown name.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.app.FragmentContainerActivity;
import com.ixronix.astrology.ui.home.AstrologerHomeFragment;
import com.ixronix.astrology.ui.home.HomeFragment;
import com.ixronix.astrology.ui.home.MainActivity;
import com.ixronix.astrology.ui.setting.AboutActivity;
import com.ixronix.astrology.ui.setting.CollectionActivity;
import com.ixronix.astrology.ui.setting.FeedBackActivity;
import com.ixronix.astrology.ui.setting.SettingActivity;
import com.ixronix.common.Account;

import org.junit.Test;

/** The main screen and its drawer. */
public class MainScreenTest extends AppTestBase {

    private static Fragment homeFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.home_container_fl);
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        login("13800000031");
        MainActivity main = openMain();
        assertTrue(homeFragment(main) instanceof HomeFragment);

        ViewGroup menu = main.findViewById(R.id.l_menu);
        // The drawer rows must launch these classes in this order; the first row opens a generic
        // fragment container.
        Class<?>[] screens = {FragmentContainerActivity.class, CollectionActivity.class, SettingActivity.class,
                AboutActivity.class, FeedBackActivity.class};
        // The count check ties the menu to exactly these rows, so an added or removed row fails
        // the test.
        assertEquals(screens.length, menu.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            menu.getChildAt(i).performClick();
            // This takes the launch made by this click, so each row's launch is checked on its
            // own.
            Intent next = shadowOf(application()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void astrologerGetsTheirHomeAndNoFavourites() throws Exception {
        login("13900000001");
        MainActivity main = openMain();
        assertTrue(homeFragment(main) instanceof AstrologerHomeFragment);
        ViewGroup menu = main.findViewById(R.id.l_menu);
        // The second row, favourites, is hidden for an astrologer.
        assertEquals(View.GONE, menu.getChildAt(1).getVisibility());
        assertEquals(Account.getUser().getName(), ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }
}

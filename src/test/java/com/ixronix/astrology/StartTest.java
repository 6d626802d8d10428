/*
 * Launches LoadingActivity through the base class's launch helper, which returns the intent the
 * start screen goes on to start, and checks where that leads. A logged-out user goes to login, and
 * a logged-in user goes to new-user setup or to the main screen. Deep links open their pages.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.ixronix.android.app.FragmentContainerActivity;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.astrology.ui.LoadingActivity;
import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.astrology.ui.account.NewUserSettingActivity;
import com.ixronix.astrology.ui.home.MainActivity;

import org.junit.Test;

/** The start screen routes by the user's state, and opens deep links. */
public class StartTest extends AppTestBase {

    @Test
    public void loggedOutGoesToLogin() throws Exception {
        Intent next = launch(new Intent(application(), LoadingActivity.class));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newUserGoesToBirthDataSetupAndOthersToMain() throws Exception {
        login("13800000001");
        Intent next = launch(new Intent(application(), LoadingActivity.class));
        assertEquals(NewUserSettingActivity.class.getName(), next.getComponent().getClassName());

        login("13900000001");
        next = launch(new Intent(application(), LoadingActivity.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen starts as a fresh task, with flags equal to exactly CLEAR_TASK |
        // NEW_TASK and nothing more.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }

    @Test
    public void deepLinkOpensItsPage() throws Exception {
        // This custom-scheme link with type=1 carries a percent-encoded url of a page on the local
        // server, and it opens in FragmentContainerActivity.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("astrologyapp://open?type=1&url=http%3A%2F%2F127.0.0.1%3A18080%2Fsystem%2Fabout"));
        Intent next = launch(link);
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());

        String page = "https://link.astrology.example/page?type=1";
        // For an https link, the whole link string arrives as string1 in the extras of the started
        // intent.
        assertEquals(page, IntentBuilder.fromBundle(launch(new Intent(Intent.ACTION_VIEW, Uri.parse(page))).getExtras()).string1);
    }
}

/*
 * Checks how the app leaves a session: logout from the settings screen, a session the server has
 * dropped, and an API answer carrying error code 2111. Account's session is cleared before and
 * after each test. answer2111 feeds a prepared error response straight into an ApiSubscriber, so
 * the subscriber's error handling runs without a network call.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.Gson;
import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.astrology.ui.setting.SettingActivity;
import com.ixronix.common.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Logout, and the forced return to login on the server's session codes. */
public class SessionTest extends AppTestBase {

    @Before
    @After
    public void loggedOut() {
        // This runs both before and after each test, so no test inherits or leaves behind a
        // logged-in user or session cookie.
        Account.clearSession();
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        login("13800000021");
        // The server maps the client's session cookie to a user id, and to -1 once it has
        // forgotten the session.
        String session = ApiClient.getCookie("session");
        assertTrue(server.userIdForSession(session) > 0);

        SettingActivity setting = start(SettingActivity.class, new Intent());
        setting.findViewById(R.id.exit_btn).performClick();
        await("the login screen", () -> setting.isFinishing());

        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertFalse(Account.isLoggedIn());
        assertEquals(-1, server.userIdForSession(session));
        assertNull(ApiClient.getCookie("session"));
    }

    @Test
    public void lostSessionShowsNoticeThenLogin() throws Exception {
        login("13800000022");
        // The server forgets the session; the app still holds its user
        answer("the server logout", ApiUser.getInstance().logout());
        // The server no longer knows the session, yet the app still counts as logged in until its
        // next request.
        assertTrue(Account.isLoggedIn());

        start(SettingActivity.class, new Intent());
        // The refresh reaches the server with the dropped session, and the answer makes the app
        // clear its session.
        Account.refreshUserInfo();
        await("the session cleared", () -> !Account.isLoggedIn());
        answer2111(); // meanwhile, while the notice is on its way
        // A 2111 answer that arrives while the notice is pending does not start a login screen of
        // its own.
        assertNull(nextStarted());
        // After 2100 ms the notice dialog is showing, and tapping its button leads to login.
        idleFor(2100);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice != null && notice.isShowing());
        find(notice.getWindow().getDecorView(), Button.class).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void code2111GoesStraightToLogin() throws Exception {
        login("13800000023");
        start(SettingActivity.class, new Intent());
        answer2111();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        // Code 2111 opens login without clearing the session.
        assertTrue(Account.isLoggedIn());
    }

    /** An API call gets the server's answer with code 2111. */
    private static void answer2111() {
        BaseResponse answer = new Gson().fromJson(
                "{\"error\":{\"code\":2111,\"message\":\"pending\",\"url\":\"/user/info\"}}", BaseResponse.class);
        // onSuccess does nothing. Whatever happens comes from ApiSubscriber's own handling of the
        // error in the response passed to onNext.
        new ApiSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }
        }.onNext(answer);
    }
}

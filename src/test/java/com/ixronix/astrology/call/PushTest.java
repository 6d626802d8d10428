package com.ixronix.astrology.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.IntentBuilder;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.common.Account;
import com.ixronix.im.connection.ImManager;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.ui.call.AstrologerWaitingCallActivity;
import com.ixronix.astrology.ui.dialog.MatchSuccessDialog;
import com.ixronix.astrology.ui.setting.SettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The IM push dispatcher and the astrologer's match and reminder prompts. */
public class PushTest extends CallTestBase {
    private static final String CLIENT = "13800000017";
    private static final String ASTROLOGER = "13900000001";

    /** A client's booking reaches the astrologer as push 510, whose prompt opens the waiting screen. */
    @Test
    public void matchSuccessPromptOpensWaitingForCall() throws Exception {
        User client = login(CLIENT);
        Intent next = waitingScreen();
        assertEquals(AstrologerWaitingCallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(client.getId(), ((User) IntentBuilder.fromBundle(next.getExtras()).data1).getId());

        // once the customer has paid, the countdown gives way to the call button
        AstrologerWaitingCallActivity waiting = open(AstrologerWaitingCallActivity.class, next);
        Event.postEvent(Event.EventType.PAY_SUCCESS);
        assertTrue(waiting.findViewById(R.id.btn_call).isShown());
        assertEquals(View.GONE, waiting.findViewById(R.id.l_bottom).getVisibility());
    }

    /** The waiting screen counts down the customer's two minutes to pay, then closes. */
    @Test
    public void waitingScreenClosesWhenTheCustomerDoesNotPay() throws Exception {
        AstrologerWaitingCallActivity waiting = open(AstrologerWaitingCallActivity.class, waitingScreen());
        idleFor(1500);
        String left = ((TextView) waiting.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(left, left.matches("01:5\\d"));
        assertEquals(View.GONE, waiting.findViewById(R.id.btn_call).getVisibility());
        idleFor(120000);
        assertTrue(waiting.isFinishing());
        assertEquals(application().getString(R.string.customer_did_not_pay), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The client (logged in on this device first) books now; the astrologer's device gets push 510
     * and the astrologer taps the prompt's button. Returns the screen it opens.
     */
    private Intent waitingScreen() throws Exception {
        int augurId = (int) server.userIdForPhone(ASTROLOGER);
        listenAs(augurId);
        User client = login(CLIENT);
        confirm(augurId, 0, 0);

        login(ASTROLOGER);
        // MainActivity sets the IM heartbeat, which needs IdGenerator: the astrologer is on another screen
        FragmentActivity main = open(SettingActivity.class, new Intent(application(), SettingActivity.class));
        deliver(510);
        await("the match prompt", () -> dialog(main, "MatchSuccessDialog") != null);
        MatchSuccessDialog dialog = (MatchSuccessDialog) dialog(main, "MatchSuccessDialog");
        assertEquals(client.getName(), ((TextView) dialog.getView().findViewById(R.id.tv_name)).getText().toString());

        shadowOf(application()).clearNextStartedActivities();
        tap(dialog.getView().findViewById(R.id.btn_show));
        assertNull(dialog(main, "MatchSuccessDialog"));
        return shadowOf(application()).getNextStartedActivity();
    }

    /** A paid appointment reaches the astrologer as push 530, a reminder of the order's time. */
    @Test
    public void appointmentReminderShowsTheOrderTime() throws Exception {
        int augurId = (int) server.userIdForPhone(ASTROLOGER);
        listenAs(augurId);
        login(CLIENT);
        long time = tomorrowAt(7);
        confirm(augurId, time, 0);
        pay(augurId, time, 0);

        login(ASTROLOGER);
        FragmentActivity top = open(SettingActivity.class, new Intent(application(), SettingActivity.class));
        deliver(530);
        // OrderRemindDialog shows under MatchSuccessDialog's tag
        await("the reminder", () -> dialog(top, "MatchSuccessDialog") != null);
        View view = dialog(top, "MatchSuccessDialog").getView();
        String at = new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date(time * 1000));
        assertEquals(application().getString(R.string.appointment_order_remind, at),
                ((TextView) view.findViewById(R.id.remind_tv)).getText().toString());
        tap(view.findViewById(R.id.btn_show));
        assertNull(dialog(top, "MatchSuccessDialog"));
    }

    /** Push 3 (logged in on another device) logs the user out to the login screen. */
    @Test
    public void kickedPushLogsOut() throws Exception {
        User client = login(CLIENT);
        listenAs(client.getId());
        open(SettingActivity.class, new Intent(application(), SettingActivity.class));
        imServer.pushToUser(client.getId(), 3, null);
        deliver(3);
        await("the logout", () -> !Account.isLoggedIn());
        await("the login screen", () -> {
            Intent next = shadowOf(application()).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(application().getString(R.string.login_on_other_device), ShadowToast.getTextOfLatestToast());
    }

    /** A push is handled once: the same message delivered again (a resend) is dropped. */
    @Test
    public void repeatedPushIsHandledOnce() throws Exception {
        int augurId = (int) server.userIdForPhone(ASTROLOGER);
        listenAs(augurId);
        login(ASTROLOGER);
        EventRecorder recorder = new EventRecorder();
        EventBus.getDefault().register(recorder);
        try {
            imServer.pushToUser(augurId, 540, "");
            byte[] frame = deliverFrame(540);
            await("the order refresh", () -> recorder.count(Event.EventType.REFRESH_ORDER) == 1);
            ImManager.getInstance().socketListener.onMessage(ByteBuffer.wrap(frame));
            idleFor(200);
            assertEquals(1, recorder.count(Event.EventType.REFRESH_ORDER));
            assertEquals(1, recorder.count(Event.EventType.REFRESH_HOME));
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }

    /** A quarter-hour slot tomorrow at the given UTC hour, inside the astrologers' open hours. */
    private static long tomorrowAt(int utcHour) {
        long day = System.currentTimeMillis() / 1000 / 86400 + 1;
        return day * 86400 + utcHour * 3600;
    }

    private static Fragment dialog(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}

package com.ixronix.astrology.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixronix.android.app.IntentBuilder;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.appointment.PaymentActivity;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.ui.call.AstrologerCallActivity;
import com.ixronix.astrology.ui.call.CallActivity;
import com.ixronix.astrology.ui.call.FloatCallView;
import com.ixronix.astrology.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The call manager and the two call screens, driven by the other side's
 * signals as IM pushes. Sending a signal, answering and every state that leaves the voice channel
 * go through ImManager.setHeartbeatInterval, whose request needs the blanked IdGenerator.
 */
public class CallTest extends CallTestBase {
    private static final String CLIENT = "13800000016";
    private static final String ASTROLOGER = "13900000002";

    @After
    public void endCall() {
        // the manager is a process-wide singleton: leave no call behind for the next test
        CallManager.getInstance().releaseSession();
        CallManager.getInstance().hideFloatWindow();
        CallManager.getInstance().setState(CallEvent.CallState.onEndCall);
    }

    /** The customer's invite (signal 10) to a paid order puts the astrologer's manager in the incoming state for that order and opens the call screen. */
    @Test
    public void inviteOpensTheAstrologersCallScreen() throws Exception {
        int augurId = (int) server.userIdForPhone(ASTROLOGER);
        String tradeNo = paidOrder(CLIENT, augurId);
        Intent screen = incomingCall(ASTROLOGER, augurId);

        assertEquals(AstrologerCallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(CallEvent.CallState.onIncoming, ((CallEvent) IntentBuilder.fromBundle(screen.getExtras()).data1).state);
        assertEquals(CallEvent.CallState.onIncoming, CallManager.getInstance().getState());
        assertEquals(tradeNo, CallManager.getInstance().getOrder().getTrade_no());
    }

    /** The astrologer's call screen offers to answer the customer it names. */
    @Test
    public void astrologerCallScreenShowsTheCustomer() throws Exception {
        int augurId = (int) server.userIdForPhone(ASTROLOGER);
        paidOrder(CLIENT, augurId);
        Intent screen = incomingCall(ASTROLOGER, augurId);
        AstrologerCallActivity call = open(AstrologerCallActivity.class, screen);

        assertEquals(View.VISIBLE, call.findViewById(R.id.iv_answer_call).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.v_hangup).getVisibility());
        assertEquals(CallManager.getInstance().getOrder().getUser().getName(),
                ((TextView) call.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The customer's network fails during the call (signal 200): the astrologer sees so, beside the customer's chart. */
    @Test
    public void astrologerSeesTheCustomersNetworkError() throws Exception {
        int augurId = (int) server.userIdForPhone(ASTROLOGER);
        paidOrder(CLIENT, augurId);
        AstrologerCallActivity call = open(AstrologerCallActivity.class, incomingCall(ASTROLOGER, augurId));
        imServer.pushToUser(augurId, 200, null);
        deliver(200);
        await("the network error", () -> CallManager.getInstance().getState() == CallEvent.CallState.onCallNetworkError);
        // a layout pass of the chart, which sets its tab margins through TabLayout's private strip
        idleFor(100);
        assertEquals(application().getString(R.string.network_error),
                ((TextView) call.findViewById(R.id.tv_bottom_status)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.astrolabe_info_view).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.iv_answer_call).getVisibility());
    }

    /** The astrologer's call reaches the client's call screen, which asks to answer now. */
    @Test
    public void userCallScreenShowsTheAstrologersCall() throws Exception {
        int augurId = (int) server.userIdForPhone(ASTROLOGER);
        User client = login(CLIENT);
        confirm(augurId, 0, 0);
        pay(augurId, 0, 0);
        Intent screen = incomingCall(CLIENT, client.getId());
        assertEquals(CallActivity.class.getName(), screen.getComponent().getClassName());
        CallActivity call = open(CallActivity.class, screen);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        assertEquals(View.VISIBLE, call.findViewById(R.id.v_answer_call).getVisibility());
        assertEquals(application().getString(R.string.please_answer_now),
                ((TextView) call.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(CallManager.getInstance().getOrder().getAugur().getName(),
                ((TextView) call.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * The astrologer pauses the call (signal 110): the client's screen counts down a minute, and
     * when the astrologer has not resumed by then the order is finished on the server.
     */
    @Test
    public void pausedCallNotResumedInAMinuteIsFinished() throws Exception {
        CallActivity call = clientInCall();
        imServer.pushToUser(CallManager.getInstance().getOrder().getUser_id(), 110, null);
        deliver(110);
        idleFor(1000);
        assertEquals(application().getString(R.string.pause_call__wait_for_astrologer),
                ((TextView) call.findViewById(R.id.tv_connect)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_message).getVisibility());

        String tradeNo = CallManager.getInstance().getOrder().getTrade_no();
        assertTrue(isActive(tradeNo));
        idleFor(60000);
        await("the order to be finished", () -> !isActive(tradeNo));
    }

    /**
     * The float window: it stands for the call while its screen is left, and a tap on it
     * brings the screen back; while the screen is shown there is none.
     */
    @Test
    public void floatWindowStandsForTheCallScreenWhileItIsLeft() throws Exception {
        CallActivity call = clientInCall();
        assertEquals(null, floatWindow());
        leave(call);
        View window = floatWindow();
        assertEquals(FloatCallView.class, window.getClass());

        shadowOf(application()).clearNextStartedActivities();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent next = shadowOf(application()).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CallEvent.CallState.onCall, ((CallEvent) IntentBuilder.fromBundle(next.getExtras()).data1).state);
        assertEquals(null, floatWindow());

        comeBack(call);
        assertEquals(null, floatWindow());
    }

    /** The float window on the screen, if any (the activities' own windows aside). */
    private static View floatWindow() {
        WindowManager manager = (WindowManager) application().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view instanceof FloatCallView) {
                return view;
            }
        }
        return null;
    }

    /** During a call the client can renew: the order's renewal opens payment for the same order. */
    @Test
    public void renewDuringCallOpensPaymentForTheOrder() throws Exception {
        CallActivity call = clientInCall();
        // the screen's own menu entry that brings up the renewal reminder
        Map<String, Object> entries = new LinkedHashMap<>();
        call.onResult(entries);
        ((Runnable) entries.get("renew")).run();
        idleFor(10);
        View renew = call.findViewById(R.id.tv_renew);
        assertEquals(View.VISIBLE, renew.getVisibility());
        shadowOf(application()).clearNextStartedActivities();
        renew.performClick();
        final Intent[] next = new Intent[1];
        await("the payment screen", () -> (next[0] = shadowOf(application()).getNextStartedActivity()) != null);
        assertEquals(PaymentActivity.class.getName(), next[0].getComponent().getClassName());
        BookInfo info = (BookInfo) IntentBuilder.fromBundle(next[0].getExtras()).data1;
        assertEquals(CallManager.getInstance().getOrder().getTrade_no(), info.getTradeNo());
    }

    /**
     * The client's paid order is in call; the call screen is opened as the float window and the
     * payment callback open it, and the astrologer's signal 111 (resumed) puts it in call.
     */
    private CallActivity clientInCall() throws Exception {
        int augurId = (int) server.userIdForPhone(ASTROLOGER);
        User client = login(CLIENT);
        confirm(augurId, 0, 0);
        String tradeNo = pay(augurId, 0, 0);
        assertTrue(server.setCallState(tradeNo, 2));
        listenAs(client.getId());
        open(SettingActivity.class, new Intent(application(), SettingActivity.class));
        shadowOf(application()).clearNextStartedActivities();
        Navigator.startCall();
        CallActivity call = open(CallActivity.class, shadowOf(application()).getNextStartedActivity());
        imServer.pushToUser(client.getId(), 111, null);
        deliver(111);
        await("the call", () -> CallManager.getInstance().getState() == CallEvent.CallState.onCall
                && CallManager.getInstance().getOrder() != null
                && tradeNo.equals(CallManager.getInstance().getOrder().getTrade_no()));
        assertEquals(application().getString(R.string.on_the_phone),
                ((TextView) call.findViewById(R.id.tv_connect)).getText().toString());
        return call;
    }

    private boolean isActive(String tradeNo) throws Exception {
        int status = order(tradeNo).getStatus();
        return status == 1 || status == 2 || status == 3;
    }

    /** The device of the user logs in, and the other side's invite (signal 10) reaches it; returns the screen it opens. */
    private Intent incomingCall(String phone, long userId) throws Exception {
        listenAs(userId);
        login(phone);
        open(SettingActivity.class, new Intent(application(), SettingActivity.class));
        shadowOf(application()).clearNextStartedActivities();
        imServer.pushToUser(userId, 10, null);
        deliver(10);
        final Intent[] next = new Intent[1];
        await("the call screen", () -> (next[0] = shadowOf(application()).getNextStartedActivity()) != null);
        return next[0];
    }
}

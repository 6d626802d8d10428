package com.ixronix.astrology;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.permission.PermissionManager;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.appointment.ApiBook;
import com.ixronix.astrology.api.pay.ApiPay;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.pay.RespPayOrder;
import com.ixronix.common.Account;
import com.ixronix.astrology.ui.LoadingActivity;
import com.ixronix.astrology.ui.home.MainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import rx.Observable;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.AppServer;
import stubs.ImServer;

/**
 * Runs the app (App, its activities and its network code) against the two server stand-ins on this
 * machine. Network answers come back on the main looper, which the tests idle while they wait.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected AppServer server;
    protected ImServer imServer;

    @Before
    public void startServers() throws Exception {
        imServer = new ImServer(URI.create(application().getString(R.string.im_server_url)).getPort());
        imServer.start();
        server = new AppServer(URI.create(application().getResources().getStringArray(R.array.api_servers)[0]).getPort());
        server.setImServer(imServer);
        server.start();
        shadowOf(application()).grantPermissions(PermissionManager.REQUIRED_PERMISSIONS);
    }

    @After
    public void stopServers() throws Exception {
        server.stop();
        imServer.stop();
    }

    protected static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, for up to ten seconds. */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts LoadingActivity with the given intent and returns the activity it routes to. */
    protected static Intent launch(Intent intent) throws Exception {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup();
        final Activity activity = loading.get();
        await("the loading screen to finish", () -> {
            idleFor(100);
            return activity.isFinishing();
        });
        return shadowOf(application()).getNextStartedActivity();
    }

    /** Runs one of the app's API calls and waits for its successful answer. */
    protected static <T> T answer(String what, Observable<T> call) throws Exception {
        final List<T> answers = new ArrayList<>();
        call.subscribe(new ApiSubscriber<T>() {
            @Override
            public void onSuccess(T response) {
                answers.add(response);
            }
        });
        await(what, () -> !answers.isEmpty());
        return answers.get(0);
    }

    /** Logs in through the app's own API calls and stores the user as the login screen does. */
    protected User login(String phone) throws Exception {
        User user = answer("login of " + phone, ApiUser.getInstance().verifyCode("0086", phone, 0)
                .flatMap(sent -> ApiUser.getInstance().login("0086", phone, server.lastCode(phone)))).getResult();
        Account.updateUser(user);
        return user;
    }

    /**
     * Opens the main screen. MainActivity sets the IM heartbeat on create unless a call is active,
     * and every IM send stops on IdGenerator's blanked constants; so it is created in a call state.
     */
    protected static MainActivity openMain() {
        CallManager.getInstance().setState(CallEvent.CallState.onCall);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(application(), MainActivity.class)).create();
        CallManager.getInstance().setState(CallEvent.CallState.onEndCall);
        return controller.start().postCreate(null).resume().visible().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The class name of the next activity started, or null. */
    protected static String nextStarted() {
        Intent next = shadowOf(application()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The first view of the type under root, in layout order, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first text view showing exactly this text under root, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Root and every view under it, in layout order. */
    protected static List<View> all(View root) {
        List<View> into = new ArrayList<>();
        into.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                into.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return into;
    }

    /** The views with this id under the activity's window, in layout order. */
    protected static List<View> views(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        for (View view : all(activity.getWindow().getDecorView())) {
            if (view.getId() == id) {
                found.add(view);
            }
        }
        return found;
    }

    /** The texts of the text views with this id under root, in layout order. */
    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View view : all(root)) {
            if (view.getId() == id && view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
        }
        return out;
    }

    /**
     * DebouncedClickListener drops taps within 500 ms of the last one, which it keeps in a static
     * that outlives each test's clock: after this the next tap counts.
     */
    protected static void resetClickDebounce() throws Exception {
        Field last = DebouncedClickListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, SystemClock.elapsedRealtime() - DebouncedClickListener.MIN_INTERVAL);
    }

    /** The slot starts (s) the server offers for a package over the next ten days, for any (0) or one astrologer. */
    protected static ArrayList<Long> offered(int packageId, int augurId) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        return answer("the schedule", ApiBook.getInstance().getSchedules(packageId, now, now + 10 * 86400L, augurId)).getResult();
    }

    /**
     * Holds a time (0: at once) with an astrologer (0: any) for the logged-in client through the
     * app's confirm call, as the booking screen does.
     */
    protected static BookInfo confirm(int augurId, long preordainTime, int packageId) throws Exception {
        return answer("the booking", ApiBook.getInstance().confirm(augurId, preordainTime, packageId)).getResult();
    }

    /** Pays the logged-in client's held booking (Alipay, no coupon) and has the provider confirm it. */
    protected String pay(int augurId, long preordainTime, int packageId) throws Exception {
        answer("the pay order", ApiClient.getService(ApiPay.class)
                .payBuy(1, augurId, 0, 1, 0, 0, packageId, preordainTime, null)
                .compose(RxSchedulers.<RespPayOrder>ioMain()));
        String tradeNo = server.lastTradeNo();
        assertTrue(server.markPaid(tradeNo));
        return tradeNo;
    }

    /** A paid instant consultation of the client with the astrologer, as the client books and pays it. */
    protected String paidOrder(String clientPhone, int augurId) throws Exception {
        login(clientPhone);
        confirm(augurId, 0, 0);
        return pay(augurId, 0, 0);
    }

    /** Records the app's events while it is registered on the event bus. */
    public static class EventRecorder {
        public final List<Event> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(Event event) {
            events.add(event);
        }

        public int count(Event.EventType type) {
            int count = 0;
            for (Event event : events) {
                if (event.getType() == type) {
                    count++;
                }
            }
            return count;
        }
    }
}

package com.ixronix.astrology;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixronix.android.data.a.ApiSubscriber;
import com.ixronix.android.permission.PermissionManager;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.account.resp.RespUser;
import com.ixronix.common.Account;
import com.ixronix.astrology.ui.LoadingActivity;
import com.ixronix.astrology.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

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

    /** Logs in through the app's own API calls and stores the user as the login screen does. */
    protected User login(String phone) throws Exception {
        final User[] user = new User[1];
        ApiUser.getInstance().verifyCode("0086", phone, 0)
                .flatMap(sent -> ApiUser.getInstance().login("0086", phone, server.lastCode(phone)))
                .subscribe(new ApiSubscriber<RespUser>() {
                    @Override
                    public void onSuccess(RespUser response) {
                        user[0] = response.getResult();
                        Account.updateUser(user[0]);
                    }
                });
        await("login of " + phone, () -> user[0] != null);
        return user[0];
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
}

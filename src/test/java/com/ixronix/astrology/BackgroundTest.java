/*
 * Tests of the push client id binding and the app's background service, checked through the test
 * server, the IM test server and the event bus. The first two tests call the push service's client
 * id callback directly. The third reads the intent the application already used to start
 * AstrologyService and builds the service from it. ImManager is a singleton, so its connection is
 * shut down before and after to keep tests apart.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.service.AstrologyGTIntentService;
import com.ixronix.astrology.service.AstrologyService;
import com.ixronix.common.Account;
import com.ixronix.im.connection.ImManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The push SDK's client id is bound to the logged-in user on the server. The
 * background service the app starts opens the IM connection, ticks the timer and reacts to a network
 * change.
 */
public class BackgroundTest extends AppTestBase {

    @Test
    public void pushClientIdIsBoundToTheUser() throws Exception {
        login("13800000043");
        AstrologyGTIntentService service = Robolectric.buildService(AstrologyGTIntentService.class).create().get();
        // The service is passed as its own context. The await idles the looper in 10 ms steps
        // until the server holds the id for this phone.
        service.onReceiveClientId(service, "cid-43");
        await("the device binding", () -> {
            idleFor(10);
            return "cid-43".equals(server.clientIdForPhone("13800000043"));
        });
    }

    @Test
    public void clientIdIsNotSentWhileLoggedOut() throws Exception {
        login("13800000044");
        // Ends the session locally, so the client id must not be sent.
        Account.clearSession();
        AstrologyGTIntentService service = Robolectric.buildService(AstrologyGTIntentService.class).create().get();
        service.onReceiveClientId(service, "cid-44");
        // An absence cannot be awaited, so the test idles, sleeps in real time for other threads,
        // idles again, and then checks.
        idleFor(500);
        Thread.sleep(300);
        idleFor(10);
        assertNull(server.clientIdForPhone("13800000044"));
    }

    @Test
    public void backgroundServiceOpensImAndWatchesTheNetwork() throws Exception {
        // The start request the application made is recorded by the shadow and reused as the
        // service's intent.
        Intent started = shadowOf(application()).getNextStartedService();
        assertEquals(AstrologyService.class.getName(), started.getComponent().getClassName());
        login("13800000045");
        ImManager.getInstance().shutdown();
        await("no IM connection from earlier tests", () -> !ImManager.getInstance().isOpen());
        ServiceController<AstrologyService> service = Robolectric.buildService(AstrologyService.class, started).create();
        try {
            await("the IM connection", () -> {
                idleFor(10);
                // Exactly one connection, from this service, must reach the IM server.
                return imServer.connections().size() == 1;
            });
            // the service ticks once a second for the screens and its own offline check
            EventRecorder ticks = new EventRecorder();
            EventBus.getDefault().register(ticks);
            // One second of idling covers at least one tick; only the first recorded event's type
            // is checked.
            idleFor(1000);
            EventBus.getDefault().unregister(ticks);
            assertEquals(Event.EventType.TIMER, ticks.events.get(0).getType());

            ConnectivityManager cm = (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Removing the active network and broadcasting the connectivity action makes the
            // service react as if offline, which shows the network error toast.
            shadowOf(cm).setActiveNetworkInfo(null);
            application().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            idleFor(10);
            assertEquals(application().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // Destroying the service and shutting IM down in finally keeps a connection or timer
            // from leaking into later tests, even when an assertion fails.
            service.destroy();
            ImManager.getInstance().shutdown();
        }
    }
}

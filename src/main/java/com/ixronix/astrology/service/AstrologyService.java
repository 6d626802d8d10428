/*
 * Started service that drives app-wide timing and connection checks. onCreate registers on
 * EventBus, initialises the IM system through PushManager, listens for connectivity broadcasts and
 * starts a one-second loop that posts TIMER events. onDestroy unregisters from EventBus and
 * removes the loop's pending callback. The service receives its own TIMER events on the main
 * thread. While logged in, it counts consecutive ticks with the IM connection closed and sends a
 * call hang-up after ten. Each connectivity broadcast posts NETWORK_CHANGE and asks CallManager to
 * hang up a connected call.
 */
package com.ixronix.astrology.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixronix.android.app.BaseService;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.DebugLog;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.manager.PushManager;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.common.Account;
import com.ixronix.im.connection.ImManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AstrologyService extends BaseService {

    private static final String TAG = "AstrologyService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; callers start it through start().
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        PushManager.initIMSystem(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        // The first TIMER fires about one second after creation, and timerTask then reschedules
        // itself.
        ActivityUtil.postDelayed(timerTask, 1000L);
    }

    /**
     * Posts a TIMER event once a second while this service runs.
     */
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            Event.postEvent(Event.EventType.TIMER);
            // Reposting from inside run keeps the chain alive until onDestroy removes the pending
            // callback.
            ActivityUtil.postDelayed(this, 1000L);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Event event) {
        switch (event.getType()) {
            case TIMER:
                // Logged-out ticks leave offlineCount as it was, so a count built up before logout
                // carries over to the next login.
                if (Account.isLoggedIn()) {
                    boolean isConnected = ImManager.getInstance().isOpen();
                    DebugLog.logError(TAG, "onEventBus: " + isConnected);

                    // after 10 timer ticks without an IM connection, hang up
                    if (!isConnected) {
                        offlineCount++;
                        // Resetting to zero after the hang-up means a link that stays down
                        // triggers another hang-up every ten further ticks, at ticks 10, 20 and so
                        // on.
                        if (offlineCount >= 10) {
                            CallManager.getInstance().sendHangup();
                            offlineCount = 0;
                        }
                    } else {
                        // Any tick with the connection open restarts the count, so only ten
                        // consecutive closed ticks trigger a hang-up.
                        offlineCount = 0;
                    }
                }
                break;
        }
    }

    /**
     * Consecutive logged-in TIMER ticks seen with the IM connection closed; it is only touched
     * from the main-thread subscriber.
     */
    private int offlineCount;


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityUtil.removeCallbacks(timerTask);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                Event.postEvent(Event.EventType.NETWORK_CHANGE);
                // A connectivity change ends a connected call straight away, without waiting for
                // the ten-tick offline count.
                CallManager.getInstance().hangupIfConnected();
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, AstrologyService.class));
    }
}

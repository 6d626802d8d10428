/*
 * Shared base for the home list fragments that ties refreshing and the order-status title to
 * app-wide EventBus events. Unregistering in onDestroy also unbinds the order-status title.
 * startRefresh records CallManager's current call state. onResume compares that snapshot to the
 * live state, so a change while the fragment was paused forces a reload. Subclasses override
 * onTimerTick to react to TIMER events.
 */
package com.ixronix.astrology.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.ixronix.android.app.BaseListFragment;
import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.manager.call.OrderStatusManager;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.common.Account;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for home list fragments; it listens on EventBus from onContextCreated until onDestroy.
 */
public abstract class BaseHomeFragment<P extends BaseListFragment2, DATA extends List> extends BaseListFragment<P, DATA> {

    public TextView titleView;
    CallEvent.CallState cachedInfo;

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult<?> fragmentResult) {
        EventBus.getDefault().register(this);
        super.onContextCreated(savedInstanceState, fragmentResult);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the handlers below can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Event event) {
        switch (event.getType()) {
            case REFRESH_HOME:
                startRefresh();
                break;
            case UPDATE_ORDER_STATUS:
                Log.d("MyEventBus", "onEventBus: type:" + event.getType());
                // Payloads that are not a BookInfo, null included, are passed on as null.
                OrderStatusManager.getInstance().bind(titleView, event.getData() instanceof BookInfo ? (BookInfo) event.getData() : null);
                break;
            case TIMER:
                onTimerTick();
                break;
        }
    }

    protected void onTimerTick() {
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
        // The snapshot is taken on every refresh, so onResume only compares against the state seen
        // by the latest reload.
        cachedInfo = CallManager.getInstance().getState();
        Account.refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload when the state changed since the last refresh.
        CallEvent.CallState currentInfo = CallManager.getInstance().getState();
        // This is a reference comparison. The same object means no reload, and a different
        // instance triggers one even with equal contents. Before the first refresh cachedInfo is
        // null, so any non-null state reloads.
        if (cachedInfo != currentInfo) {
            startRefresh();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the order-status binding of titleView along with the EventBus subscription.
        OrderStatusManager.getInstance().unbind();
        EventBus.getDefault().unregister(this);
    }
}

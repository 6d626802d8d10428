/*
 * Shows the current user's orders in a list loaded by UserOrderListPresenter, with one OrderHolder
 * row per AstrologyOrder. It subscribes to the default EventBus before its base onCreate runs and
 * starts a refresh on creation. It refreshes again whenever a REFRESH_ORDER event arrives on the
 * main thread, and unsubscribes in onDestroy.
 */
package com.ixronix.astrology.ui.order;

import android.os.Bundle;

import com.ixronix.android.app.BaseListActivity;
import com.ixronix.android.ui.adapter.AdapterProvider;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.ui.order.holder.OrderHolder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户或占卜师订单列表
 */
@RequiresPresenter(UserOrderListPresenter.class)
public class UserOrderListActivity extends BaseListActivity<UserOrderListPresenter, List<AstrologyOrder>> implements AdapterProvider {

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        setTitle(R.string.order);
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    public void initLoadMore() {
        // Rows for AstrologyOrder items are drawn by OrderHolder.
        adapter.register(AstrologyOrder.class, new OrderHolder());
    }

    @Override
    protected void onCreate(Bundle saved) {
        // Registration comes before super.onCreate, so the subscription is already in place while
        // the base class sets up.
        EventBus.getDefault().register(this);
        super.onCreate(saved);
        startRefresh();
    }

    @Override
    public ListAdapter getAdapter2() {
        return adapter;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Event types other than REFRESH_ORDER are ignored.
        switch (event.getType()) {
            case REFRESH_ORDER:
                startRefresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so a destroyed activity no
        // longer receives refresh events.
        EventBus.getDefault().unregister(this);
    }
}

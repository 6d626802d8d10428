/*
 * Keeps one TextView showing the status of the current order and what tapping it does. bind()
 * attaches the view and, with booking info, shows the matched-and-waiting text. render() switches
 * on the order status and sets text, click action and visibility. For a scheduled order whose
 * start lies ahead, refreshTask rewrites the remaining time every second and calls render() again
 * once it reaches zero. The view and the last order are shared singleton state, so unbind() must
 * be called when the view goes away; it also ends the refresh loop on its next run.
 */
package com.ixronix.astrology.manager.call;

import android.view.View;
import android.widget.TextView;

import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.ColorTextUtil;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.manager.ServerTimeManager;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.common.Account;
import com.ixronix.common.TextFormats;

public class OrderStatusManager {

    private static final String TAG = "OrderStatusManager";

    private static class InstanceHolder {
        static OrderStatusManager INSTANCE = new OrderStatusManager();
    }

    public static OrderStatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void updateStatus(BookInfo info) {
        Event.postWithData(Event.EventType.UPDATE_ORDER_STATUS, info);
    }

    /**
     * Both fields are set by bind and render and cleared by unbind; refreshTask reads them on
     * every run, so a cleared view or order stops the loop.
     */
    TextView       statusView;
    AstrologyOrder order;

    public void bind(TextView textView, BookInfo bookInfo) {
        statusView = textView;
        // 0xFF4F009F is the opaque form of the #4F009F colour used in the colorize calls.
        statusView.setTextColor(0xFF4F009F);

        if (bookInfo != null) {

            textView.setText(ColorTextUtil.colorize(
                                       new String[]{
                                               "匹配成功 等待通话", "#4F009F"
                                       }
                               )
            );

            textView.setVisibility(View.VISIBLE);
        } else {
            CallManager.getInstance().fetchOrder().subscribe(new ApiSubscriber<AstrologyOrder>() {
                @Override
                public void onSuccess(AstrologyOrder order) {
                }
            });
        }
    }

    /**
     * Does nothing before bind or after unbind; a null order hides the view.
     */
    protected void render(AstrologyOrder mOrder) {
        if (statusView != null) {
            if (mOrder == null) {
                statusView.setVisibility(View.GONE);
            } else {
                order = mOrder;

                // Clears the previous listener so a click action from an earlier status does not
                // outlive a status change; statuses 2 and 3 set a new one, and the other paths
                // leave it cleared.
                statusView.setOnClickListener(null);

                switch (mOrder.getStatus()) {
                    case 1:
                        // Both values are in seconds: a preordain time of 1000 and a server time
                        // of 940 give 60, so the countdown branch runs. At 1000 or later the start
                        // branch runs.
                        long time = mOrder.getPreordain_time() - ServerTimeManager.currentServerTimeSeconds();
                        if (time <= 0) {
                            // An astrologer on an instant order (sub_type 1) only sees the waiting
                            // text; every other case gets a label that starts the call when
                            // tapped.
                            boolean isInstant = mOrder.getSub_type() == 1;
                            if (Account.getUser().isAstrologer() && isInstant) {
                                statusView.setText(ColorTextUtil.colorize(new String[]{
                                        "匹配成功 等待通话", "#4F009F"
                                }));
                            } else {
                                statusView.setText("立即拨号");
                                statusView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CallManager.getInstance().startCall();
                                    }
                                });
                            }
                        } else {
                            refreshTask.run();
                            scheduleRefresh();
                        }
                        statusView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        statusView.setText(ColorTextUtil.colorize(new String[]{
                                "订单通话中", "#80775BBB"
                        }));
                        statusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Before the call screen opens, any state that is not active is
                                // replaced by onHangup.
                                if (!CallManager.getInstance()
                                                .isActiveState()) {
                                    CallManager.getInstance().setState(CallEvent.CallState.onHangup);
                                }
                                Navigator.startCall();
                            }
                        });
                        statusView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        statusView.setText(ColorTextUtil.colorize(new String[]{
                                "查看进行中的订单", "#4F009F"
                        }));

                        // Status 3 sets a state only when none has been set yet.
                        if (CallManager.getInstance().getState() == null) {
                            CallManager.getInstance().setState(CallEvent.CallState.onStopCall);
                        }

                        statusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!CallManager.getInstance()
                                                .isActiveState()) {
                                    CallManager.getInstance().setState(CallEvent.CallState.onHangup);
                                }
                                Navigator.startCall();
                            }
                        });
                        statusView.setVisibility(View.VISIBLE);
                        break;

                    default:
                        statusView.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    public void unbind() {
        statusView = null;
        order = null;
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Reads the field once, so the order checked is the same one used below.
            AstrologyOrder o = order;
            if (o != null) {
                long time = o.getPreordain_time() - ServerTimeManager.currentServerTimeSeconds();

                if (time > 0) {
                    String remainTime = " 还剩 " + TextFormats.formatMinutesSeconds(time);
                    // With the view gone the text is skipped and no further run is scheduled,
                    // which ends the loop.
                    if (statusView != null) {
                        statusView.setText(ColorTextUtil.colorize("等待通话", remainTime,
                                                                  "#4F009F",
                                                                  "#775BBB"

                        ));
                        scheduleRefresh();
                    }
                } else {
                    // render() runs again with the same order, which for status 1 now takes the
                    // start branch.
                    render(o);
                }
            }
        }
    };

    private void scheduleRefresh() {
        ActivityUtil.runDelayed(refreshTask, 1000L);
    }
}

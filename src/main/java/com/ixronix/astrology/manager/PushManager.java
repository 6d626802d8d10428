/*
 * Receives instant messages from ImManager and routes them to app features on the main thread. For
 * a logged-in user with no open connection, initIMSystem starts the worker thread and connects.
 * The callback drops messages that ChatState already marked for the user, marks new ones, queues
 * them and wakes the worker. The worker waits on lock while the queue is empty, polls one message
 * at a time and posts dispatchMessage to the main thread through ActivityUtil. There, call
 * handling, chat handling and a switch on the message category trigger logout, refresh events or
 * dialogs.
 */
package com.ixronix.astrology.manager;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.DeviceUtils;
import com.ixronix.android.util.JsonUtils;
import com.ixronix.android.util.NumberUtils;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.app.App;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.manager.call.ImMessageManager;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.account.resp.RespUser;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.model.order.RespAstrologyOrder;
import com.ixronix.astrology.ui.dialog.MatchSuccessDialog;
import com.ixronix.astrology.ui.dialog.OrderRemindDialog;
import com.ixronix.common.Account;
import com.ixronix.echo.chat.ChatState;
import com.ixronix.im.ImConfig;
import com.ixronix.im.Message;
import com.ixronix.im.connection.ImCallback;
import com.ixronix.im.connection.ImManager;
import com.ixronix.im.request2.BaseRequest;

import java.util.concurrent.LinkedBlockingQueue;

public class PushManager {
    /**
     * Filled by the IM callback thread and drained by the worker. LinkedBlockingQueue makes each
     * add and poll thread-safe on its own.
     */
    static LinkedBlockingQueue<Message.Proto> pendingMessages = new LinkedBlockingQueue<>();
    /**
     * The worker's empty check and wait, and onReply's notify, all run while holding this monitor.
     * A notify therefore cannot fall between the check and the wait.
     */
    static Object lock = new Object();
    /**
     * Set when the worker body starts running; initIMSystem checks it before calling start.
     */
    public static boolean isRunning;
    static Thread worker;

    static {
        // Created during static initialisation but started only by initIMSystem.
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (isRunning) {
                    return;
                }
                isRunning = true;
                try {
                    // Runs for the life of the process. An exception in one iteration is logged
                    // and the loop continues.
                    while (true) {
                        try {
                            synchronized (lock) {
                                if (pendingMessages.isEmpty()) {
                                    // The worker waits only when the queue is empty. Each pass
                                    // takes one message, so a backlog drains without further
                                    // waits.
                                    lock.wait();
                                }
                            }
                            // After a wake-up with an empty queue, poll returns null and the null
                            // check skips that pass.
                            Message.Proto msg = pendingMessages.poll();
                            if (msg != null) {
                                // Dispatch moves to the main thread because its handlers show
                                // dialogs and post events. The worker does not wait for it to
                                // finish.
                                ActivityUtil.post(() -> {
                                    try {
                                        dispatchMessage(msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    isRunning = true;
                }

            }
        });
    }

    public static void initIMSystem(Context context) {
        if (!ImManager.getInstance().isOpen() && Account.isLoggedIn()) {
            if (!isRunning) {
                worker.start();
            }
            String deviceId = DeviceUtils.generateDeviceId();

            // The connection is set up with the server URL, the generated device id, the fixed
            // value 1 and the reply callback, and connect follows right after.
            ImManager.getInstance().init(context,ImConfig.getServerUrl(),deviceId,1, new ImCallback() {
                @Override
                public void onReply(Message.Proto proto) {
                    // Deduplicates per user: a proto that ChatState already marked as sent for
                    // this user is dropped, so a redelivered message is not dispatched twice.
                    if(ChatState.isSent(Account.getUserId(),proto)){
                        return;
                    }

                    ChatState.markSent(Account.getUserId(),proto);
                    // The message is added before notify, so the worker finds it when it wakes.
                    pendingMessages.add(proto);
                    synchronized (lock){
                        lock.notify();
                    }
                }


                @Override
                public void onError(BaseRequest request,Exception e) {

                }
            });
            ImManager.getInstance().connect();
        }
    }


    public static void dispatchMessage(Message.Proto proto) {

        // Every message goes to CallManager and ImMessageManager first, whatever its category.
        CallManager.getInstance().handleMessage(proto.getBody());
        ImMessageManager.getInstance().onMessage(proto);

        // Categories not listed here are handled only by the two managers above.
        switch (proto.getBody().getCategory()) {

            case 3:
                // Category 3 logs out without a host and shows the other-device toast.
                Account.logout2((ActivityHost) null);
                ToastHelper.show(App.getApplication(), R.string.login_on_other_device);
                break;

            case 510:
                // Category 510 parses the sender id as an int, fetches that user and shows
                // MatchSuccessDialog, and also posts REFRESH_HOME.
                refreshUserInfo(proto.getBody().getFrom());
                Event.postEvent(Event.EventType.REFRESH_HOME);
                break;

            case 511:
                Event.postEvent(Event.EventType.REFRESH_HOME);
                break;

            case 520:
                Event.postEvent(Event.EventType.REFRESH_HOME);
                break;

            case 530:
                // The fragment manager is taken before the network call, so the reminder dialog
                // goes to whichever screen was on top when the message arrived.
                FragmentManager fm = ActivityUtil.getTopFragmentManager();

                // The content bytes are decoded with the platform default charset and parsed as an
                // AstrologyOrder. Only its trade number is used, to fetch the full order.
                final AstrologyOrder order = JsonUtils.fromJson(new String(proto.getBody().getMsgContent().getContent().toByteArray()), AstrologyOrder.class);

                ApiOrder.getInstance().getOrder(order.getTrade_no()).subscribe(new ApiSubscriber<RespAstrologyOrder>() {
                    @Override
                    public void onSuccess(RespAstrologyOrder respAstrologyOrder) {
                        OrderRemindDialog.showDialog(fm, respAstrologyOrder.getResult());
                    }
                });
                break;

            case 540:
                Event.postEvent(Event.EventType.REFRESH_HOME);
                Event.postEvent(Event.EventType.REFRESH_ORDER);
                break;
        }

    }

    /**
     * 刷新 个人信息
     */
    private static void refreshUserInfo(String userId) {
        ApiUser.getInstance().userInfo(NumberUtils.parseInt(userId)).subscribe(new ApiSubscriber<RespUser>() {
            @Override
            public void onSuccess(RespUser respUser) {
                User user = respUser.getResult();
                FragmentManager fragmentManager = ActivityUtil.getTopFragmentManager();

                // The dialog is skipped when there is no top fragment manager. Unlike case 530,
                // the manager is looked up after the response arrives.
                if (fragmentManager != null) {
                    MatchSuccessDialog.showDialog(fragmentManager, user);
                }
            }
        });

    }


}

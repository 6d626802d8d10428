package com.ixronix.astrology.call;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.ixronix.android.data.a.ApiClient;
import com.ixronix.android.data.a.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.astrology.AppTestBase;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.appointment.ApiBook;
import com.ixronix.astrology.api.pay.ApiPay;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.pay.RespPayOrder;
import com.ixronix.im.Message;
import com.ixronix.im.connection.ImManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Helpers of the call and push job tests. IdGenerator's constants are blanked, so the app's own IM
 * connection can't authenticate (its socket thread dies building the auth request) and no push
 * reaches it over the wire. A plain socket authenticates as the device's user with a fixed seq,
 * receives what the servers push to that user, and hands each frame to the app's IM socket
 * listener as the app's socket would.
 */
public abstract class CallJobsBase extends AppTestBase {
    private WebSocketClient transport;
    private final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeTransport() throws Exception {
        if (transport != null) {
            transport.closeBlocking();
        }
    }

    /**
     * The screens a test opened are closed after it, so that none of them (registered on the event
     * bus, laid out by the looper) takes part in a later test.
     */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** Opens a screen as start does, and closes it after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Taps a view as a user would, a while after any earlier tap: DebouncedClickListener drops taps
     * within 500 ms of the last one, which it keeps in a static that outlives each test's clock.
     */
    protected static void tap(View view) throws Exception {
        Field last = DebouncedClickListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, SystemClock.elapsedRealtime() - DebouncedClickListener.MIN_INTERVAL);
        assertTrue(view.performClick());
        idleFor(10);
    }

    /** The user leaves the screen (home key, another app): it is paused and stopped. */
    protected void leave(Activity activity) {
        controllerOf(activity).pause().stop();
    }

    /** The user comes back to the screen. */
    protected void comeBack(Activity activity) {
        controllerOf(activity).restart().start().resume();
    }

    private ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalArgumentException("not opened by the test: " + activity);
    }

    /** Opens the push line of the given user's device. */
    protected void listenAs(long userId) throws Exception {
        String url = application().getString(R.string.im_server_url);
        transport = new WebSocketClient(URI.create(url), new Draft_17()) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { }
            @Override public void onMessage(ByteBuffer bytes) {
                byte[] frame = new byte[bytes.remaining()];
                bytes.get(frame);
                frames.add(frame);
            }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception ex) { }
        };
        // ImServer binds its port on its own thread: wait until it accepts
        for (int i = 0; ; i++) {
            try (java.net.Socket probe = new java.net.Socket("127.0.0.1", URI.create(url).getPort())) {
                break;
            } catch (java.io.IOException e) {
                assertTrue("IM server not up", i < 50);
                Thread.sleep(100);
            }
        }
        assertTrue(transport.connectBlocking());
        transport.send(Message.RequestProto.newBuilder().setReqProto(Message.Proto.newBuilder()
                .setHeader(Message.ProtoHeader.newBuilder().setOp(50).setSeq(1))
                .setBody(Message.ProtoBody.newBuilder().setUser(Message.UserInfo.newBuilder()
                        .setAppType(Message.AppTypes.Android).setUserID(userId + ""))))
                .build().toByteArray());
        assertNotNull("auth reply", frames.poll(5, TimeUnit.SECONDS));
    }

    /** Hands the next push of the given category to the app's IM client, and returns it. */
    protected Message.ProtoBody deliver(int category) throws Exception {
        return Message.ReplyProto.parseFrom(deliverFrame(category)).getProProto(0).getBody();
    }

    /** As deliver, and returns the frame as it came. */
    protected byte[] deliverFrame(int category) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            byte[] frame = frames.poll(100, TimeUnit.MILLISECONDS);
            if (frame == null) {
                continue;
            }
            Message.ProtoBody body = Message.ReplyProto.parseFrom(frame).getProProto(0).getBody();
            if (body.getCategory() == category) {
                ImManager.getInstance().socketListener.onMessage(ByteBuffer.wrap(frame));
                return frame;
            }
        }
        throw new AssertionError("no push of category " + category);
    }

    /** Books an instant consultation with the astrologer as the logged-in client, through the app's API. */
    protected BookInfo bookNow(int augurId) throws Exception {
        final BookInfo[] info = new BookInfo[1];
        ApiBook.getInstance().confirm(augurId, 0, 0).subscribe(new ApiSubscriber<BaseResponse<BookInfo>>() {
            @Override
            public void onSuccess(BaseResponse<BookInfo> response) {
                info[0] = response.getResult();
            }
        });
        await("the booking", () -> info[0] != null);
        return info[0];
    }

    /** A paid instant consultation of the client with the astrologer, as the client books and pays it. */
    protected String paidOrder(String clientPhone, int augurId) throws Exception {
        login(clientPhone);
        bookNow(augurId);
        return pay(augurId, 0, 0);
    }

    /** Pays the logged-in client's locked booking (Alipay, no coupon) and has the provider confirm it. */
    protected String pay(int augurId, long preordainTime, int packageId) throws Exception {
        final boolean[] created = new boolean[1];
        ApiClient.getService(ApiPay.class).payBuy(1, augurId, 0, 1, 0, 0, packageId, preordainTime, null)
                .compose(RxSchedulers.<RespPayOrder>ioMain())
                .subscribe(new ApiSubscriber<RespPayOrder>() {
                    @Override
                    public void onSuccess(RespPayOrder response) {
                        created[0] = true;
                    }
                });
        await("the pay order", () -> created[0]);
        String tradeNo = server.lastTradeNo();
        assertTrue(server.markPaid(tradeNo));
        return tradeNo;
    }
}

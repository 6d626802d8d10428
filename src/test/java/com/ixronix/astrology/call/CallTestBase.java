package com.ixronix.astrology.call;

import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixronix.astrology.AppTestBase;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.im.Message;
import com.ixronix.im.PushLine;
import com.ixronix.im.connection.ImManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Helpers of the call and push tests. IdGenerator's constants are blanked, so the app's own IM
 * connection can't authenticate (its socket thread dies building the auth request) and no push
 * reaches it over the wire. A plain socket authenticates as the device's user with a fixed seq,
 * receives what the servers push to that user, and hands each frame to the app's IM socket
 * listener as the app's socket would.
 */
public abstract class CallTestBase extends AppTestBase {
    private PushLine line;

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeTransport() throws Exception {
        if (line != null) {
            line.close();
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
        resetClickDebounce();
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

    /**
     * Opens the push line of the given user's device. A line whose auth goes unanswered, as seen
     * rarely right after the servers start, is opened once more.
     */
    protected void listenAs(long userId) throws Exception {
        for (int attempt = 0; attempt < 2; attempt++) {
            line = PushLine.open(application().getString(R.string.im_server_url), userId);
            if (line.next() != null) {
                return;
            }
            line.close();
        }
        fail("auth reply");
    }

    /** Hands the next push of the given category to the app's IM client, and returns it. */
    protected Message.ProtoBody deliver(int category) throws Exception {
        return Message.ReplyProto.parseFrom(deliverFrame(category)).getProProto(0).getBody();
    }

    /** As deliver, and returns the frame as it came. */
    protected byte[] deliverFrame(int category) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            byte[] frame = line.frames.poll(100, TimeUnit.MILLISECONDS);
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

    /** The order as the app asks the server for it. */
    protected static AstrologyOrder order(String tradeNo) throws Exception {
        return answer("the order", ApiOrder.getInstance().getOrder(tradeNo)).getResult();
    }
}

package com.ixronix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;
import com.ixronix.im.connection.ImCallback;
import com.ixronix.im.connection.ImManager;
import com.ixronix.im.request2.BaseRequest;
import com.ixronix.im.request2.UserInfoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.ImServer;

/**
 * The IM client against the IM server stand-in (stubs.ImServer) at R.string.im_server_url.
 * IdGenerator's constants are blanked in this tree, so no request (auth, heartbeat, chat) can get
 * its seq, and the client's own auth is not tested.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImClientTest {
    private static final int USER_ID = 7;

    private Application app;
    private ImServer server;
    private final List<Message.Proto> handled = new CopyOnWriteArrayList<>();
    private final ImCallback handler = new ImCallback() {
        @Override
        public void onReply(Message.Proto item) {
            handled.add(item);
        }

        @Override
        public void onError(BaseRequest request, Exception e) {
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ActivityUtil.register(new UserInfoProvider() {
            @Override public int getUserId() { return USER_ID; }
            @Override public boolean isLoggedIn() { return true; }
            @Override public String getNickName() { return "tester"; }
            @Override public int getUserRole() { return 1; }
        });
        server = new ImServer(URI.create(app.getString(com.ixronix.astrology.R.string.im_server_url)).getPort());
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        ImManager.getInstance().shutdown();
        server.stop();
    }

    @Test
    public void connectsToTheConfiguredServer() throws Exception {
        ImManager im = ImManager.getInstance().init(app, ImConfig.getServerUrl(), "device-7", 1, handler);
        PushLine.awaitBound(ImConfig.getServerUrl());
        im.connectWithCallback(null);
        for (long end = System.currentTimeMillis() + 5000;
             !(im.isOpen() && server.connections().size() == 1) && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue(im.isOpen());
        assertEquals(1, server.connections().size());
    }

    /**
     * A push of the server reaches the client's handler with its category. The frames travel over a
     * plain socket that authenticates as the user with a fixed seq (the client's own auth cannot be
     * built, see above) and are handed to the client's socket listener as they arrived.
     */
    @Test
    public void pushedMessageReachesItsHandlerByCategory() throws Exception {
        ImManager.getInstance().setListener(handler);
        PushLine line = PushLine.open(ImConfig.getServerUrl(), USER_ID);
        Message.Proto authReply = Message.ReplyProto.parseFrom(line.next()).getProProto(0);
        assertEquals(1, authReply.getHeader().getSeq());
        assertEquals(0, authReply.getBody().getErr().getErrCode());

        server.pushToUser(USER_ID, 510, "42");
        byte[] push = line.next();
        line.close();
        ImManager.getInstance().socketListener.onMessage(ByteBuffer.wrap(push));

        assertEquals(1, handled.size());
        assertEquals(60, handled.get(0).getHeader().getOp());
        assertEquals(510, handled.get(0).getBody().getCategory());
        assertEquals("42", handled.get(0).getBody().getFrom());
    }

    /** Replies reach the client on the main looper. */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}

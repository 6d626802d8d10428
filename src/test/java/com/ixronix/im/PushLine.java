package com.ixronix.im;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

/**
 * A plain socket to the IM server stand-in that authenticates as a user with a fixed seq (the app's
 * own auth cannot be built: IdGenerator's constants are blanked) and queues the frames pushed to
 * that user, for a test to hand to the app's socket listener as they arrived.
 */
public class PushLine {
    public final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    private final WebSocketClient transport;

    /** Connects to the server at url, once it accepts, and authenticates as the user; returns the auth reply. */
    public static PushLine open(String url, long userId) throws Exception {
        awaitBound(url);
        PushLine line = new PushLine(url);
        if (!line.transport.connectBlocking()) {
            throw new AssertionError("no connection to " + url);
        }
        line.transport.send(Message.RequestProto.newBuilder().setReqProto(Message.Proto.newBuilder()
                .setHeader(Message.ProtoHeader.newBuilder().setOp(50).setSeq(1))
                .setBody(Message.ProtoBody.newBuilder().setUser(Message.UserInfo.newBuilder()
                        .setAppType(Message.AppTypes.Android).setUserID(userId + ""))))
                .build().toByteArray());
        return line;
    }

    private PushLine(String url) {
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
    }

    /** The next frame pushed, or null after five seconds. */
    public byte[] next() throws InterruptedException {
        return frames.poll(5, TimeUnit.SECONDS);
    }

    /** Closes the socket, dropping it if the server has not answered the close within five seconds. */
    public void close() throws InterruptedException {
        transport.close();
        for (int i = 0; i < 50 && !transport.getConnection().isClosed(); i++) {
            Thread.sleep(100);
        }
        if (!transport.getConnection().isClosed()) {
            transport.getConnection().closeConnection(CloseFrame.ABNORMAL_CLOSE, "no close reply");
        }
    }

    /** ImServer binds its port on its own thread: wait until it accepts. */
    public static void awaitBound(String url) throws Exception {
        for (int i = 0; ; i++) {
            try (Socket probe = new Socket("127.0.0.1", URI.create(url).getPort())) {
                return;
            } catch (IOException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
    }
}

// Stand-in for the IM server the app dials (R.string.im_server_url): a WebSocket server on 127.0.0.1:18081 speaking the com.ixronix.im.Message protobuf frames.
package stubs;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ixronix.im.Message;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The client sends one RequestProto{reqProto} per binary frame; the server answers with
 * ReplyProto{proProto[]} frames. A reply carries the request's seq (the client matches it to the
 * pending request) and errCode 0:
 * <ul>
 * <li>op 50 auth (body.user.userID) -> op 51; the connection then belongs to that user;</li>
 * <li>op 10 heartbeat (header only) -> op 11;</li>
 * <li>a chat request (any other op, or op 10 with a body) -> op 31; when it names another user
 * (body.to) and carries a signal code as op, that user gets an op-60 push whose category is the
 * signal code, with the sender's from and msgContent.</li>
 * </ul>
 * {@link #pushToUser(long, int, String)} sends an op-60 push to every connection of a user.
 */
public class ImServer extends WebSocketServer {
    private static final long OP_HEARTBEAT = 10;
    private static final long OP_HEARTBEAT_REPLY = 11;
    private static final long OP_CHAT_REPLY = 31;
    private static final long OP_AUTH = 50;
    private static final long OP_AUTH_REPLY = 51;
    private static final long OP_PUSH = 60;
    private static final int CATEGORY_MATCH = 510;
    /** Auth with a user id that is not a number. */
    private static final int ERR_REJECTED = 1000;

    /** The user each authenticated connection belongs to. */
    private final Map<WebSocket, Long> users = new ConcurrentHashMap<>();
    /**
     * Message ids are unique across server instances, as a real server's are: the client drops a
     * message whose id it has seen for the user, and keeps those ids while the process lives.
     */
    private static final AtomicLong messageIds = new AtomicLong(1000);

    public ImServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port), Runtime.getRuntime().availableProcessors(),
                Collections.<Draft>singletonList(new Draft_17()),
                Collections.newSetFromMap(new ConcurrentHashMap<WebSocket, Boolean>()));
    }

    /**
     * WebSocketServer 1.3.0's stop() holds the connection set while it closes each connection, and
     * a connection closing on the selector thread holds itself while it takes itself out of the
     * set: the two can wait for each other for ever. The set here is concurrent, so adding and
     * removing take no lock on it.
     */
    @Override
    protected boolean addConnection(WebSocket ws) {
        return connections().add(ws);
    }

    @Override
    protected boolean removeConnection(WebSocket ws) {
        return connections().remove(ws);
    }

    /**
     * WebSocketServer 1.3.0 closes its server channel in stop() but leaves its selector open, which
     * keeps the port bound; closing the selector frees the port for the next start.
     */
    @Override
    public void stop(int timeout) throws IOException, InterruptedException {
        super.stop(timeout);
        try {
            Field field = WebSocketServer.class.getDeclaredField("selector");
            field.setAccessible(true);
            Selector selector = (Selector) field.get(this);
            if (selector != null) {
                selector.close();
            }
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // the client speaks binary frames only
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        Message.Proto request;
        try {
            request = Message.RequestProto.parseFrom(bytes).getReqProto();
        } catch (InvalidProtocolBufferException e) {
            return;
        }
        long op = request.getHeader().getOp();
        long seq = request.getHeader().getSeq();
        if (op == OP_AUTH && request.getBody().hasUser()) {
            try {
                users.put(conn, Long.parseLong(request.getBody().getUser().getUserID()));
            } catch (NumberFormatException e) {
                reply(conn, OP_AUTH_REPLY, seq, ERR_REJECTED);
                return;
            }
            reply(conn, OP_AUTH_REPLY, seq, 0);
        } else if (op == OP_HEARTBEAT && !request.hasBody()) {
            reply(conn, OP_HEARTBEAT_REPLY, seq, 0);
        } else {
            reply(conn, OP_CHAT_REPLY, seq, 0);
            relay(request);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    /**
     * Pushes an app event to every connection of the user: an op-60 message of the category with
     * the body (UTF-8) as msgContent.content. For 510 (match) the body is the matched customer's
     * id, which the client reads from `from`.
     */
    public void pushToUser(long userId, int category, String body) {
        Message.ProtoBody.Builder builder = Message.ProtoBody.newBuilder()
                .setFrom(category == CATEGORY_MATCH && body != null ? body : "0")
                .setTo(userId + "")
                .setCategory(category);
        if (body != null) {
            builder.setMsgContent(Message.MessageContent.newBuilder()
                    .setContent(ByteString.copyFrom(body.getBytes(StandardCharsets.UTF_8))));
        }
        push(userId, builder);
    }

    /** A signal (op = its code) sent to another user reaches that user as a push of that category. */
    private void relay(Message.Proto request) {
        Message.ProtoBody body = request.getBody();
        long op = request.getHeader().getOp();
        if (op == 0) {
            return;
        }
        long to;
        try {
            to = Long.parseLong(body.getTo());
        } catch (NumberFormatException e) {
            return;
        }
        push(to, Message.ProtoBody.newBuilder()
                .setFrom(body.getFrom())
                .setTo(body.getTo())
                .setCategory((int) op)
                .setMsgContent(body.getMsgContent()));
    }

    private void push(long userId, Message.ProtoBody.Builder body) {
        Message.Proto proto = Message.Proto.newBuilder()
                .setHeader(Message.ProtoHeader.newBuilder().setOp(OP_PUSH).setSeq(0))
                .setBody(body
                        .setMessageID(messageIds.incrementAndGet())
                        .setMessageTime(System.currentTimeMillis() * 1000)
                        .setErr(Message.ErrorInfo.newBuilder().setErrCode(0)))
                .build();
        byte[] frame = Message.ReplyProto.newBuilder().addProProto(proto).build().toByteArray();
        for (Map.Entry<WebSocket, Long> entry : users.entrySet()) {
            if (entry.getValue() == userId && entry.getKey().isOpen()) {
                entry.getKey().send(frame);
            }
        }
    }

    private void reply(WebSocket conn, long op, long seq, int errCode) {
        Message.Proto proto = Message.Proto.newBuilder()
                .setHeader(Message.ProtoHeader.newBuilder().setOp(op).setSeq(seq))
                .setBody(Message.ProtoBody.newBuilder()
                        .setMessageTime(System.currentTimeMillis() * 1000)
                        .setErr(Message.ErrorInfo.newBuilder().setErrCode(errCode)))
                .build();
        conn.send(Message.ReplyProto.newBuilder().addProProto(proto).build().toByteArray());
    }
}

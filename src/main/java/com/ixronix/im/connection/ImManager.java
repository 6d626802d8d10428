/*
 * Keeps one IM websocket connection per process, logs in once it opens, and matches replies to the
 * requests that caused them. send serializes a request, writes it, and records it in
 * pendingRequests under its header seq. onMessage parses a ReplyProto, acknowledges it, forwards
 * qualifying items to the ImCallback, and completes the pending requests whose seq matches. A
 * close or error fails the waiting login callback and every pending request. init must run before
 * connect or close, because those use the socket init creates.
 */
package com.ixronix.im.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.NetworkUtil;
import com.ixronix.im.ImConfig;
import com.ixronix.im.Message;
import com.ixronix.im.request2.AuthRequest;
import com.ixronix.im.request2.BaseRequest;
import com.ixronix.im.request2.HeartbeatRequest;
import com.ixronix.im.request2.MessageAckRequest;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import rx.functions.Action1;

public class ImManager implements ImConnectionHandler {
    protected static final boolean DEBUG = true;
    /**
     * volatile lets the double-checked getInstance publish a fully constructed instance to other
     * threads.
     */
    private static volatile ImManager instance;
    /**
     * Passed to the socket as its connect timeout in milliseconds: 20 seconds.
     */
    private int timeout = 20 * 1000;
    private ImSocket socket;
    private long connectStart;
    /**
     * Maps each header seq, cast to int, to its request and is guarded by lock. A second request
     * sent with the same seq replaces the first, so the reply goes to the newer one.
     */
    private final SparseArray<BaseRequest> pendingRequests = new SparseArray<BaseRequest>();
    private final Object lock = new Object();
    private Context context;
    private String serverUrl;
    /**
     * Receives the events that SslWebSocketClient forwards. Opening triggers login, and closing or
     * an error fails all waiting work.
     */
    public SocketListener socketListener = new SocketListener() {
        @Override
        public void onOpen2(Object o) {
            DebugLog.elapsedTime(TAG + " im 连接时间", connectStart);
            login();

        }

        @Override
        public void onMessage(ByteBuffer buffer) {
            try {
                Message.ReplyProto replyProto = Message.ReplyProto.parseFrom(buffer.array());
                List<Message.Proto> list = replyProto.getProProtoList();
                if (replyProto != null) {
                    // 确认收到消息
                    MessageAckRequest.obtain().handleReply(replyProto);

                    // 其他消息回调
                    for (Message.Proto item : list) {
                        if(item.getHeader().getOp() != ImConfig.CONTROL_OP_11){
                            logError("receiver message -> " + replyProto.toString());
                        }
                        Message.ProtoBody body = item.getBody();
                        // An item reaches the listener only when its op is OP_60, it has a body
                        // with error code 0, and its category is neither CATEGORY_31 nor
                        // CATEGORY_100. Every item is still matched against pendingRequests below.
                        if (item != null && item.getHeader().getOp() == ImConfig.OP_60 && listener != null
                                && item.getBody() != null
                                && item.getBody().getErr().getErrCode() == 0
                                && body.getCategory() != ImConfig.CATEGORY_31
                                && body.getCategory() != ImConfig.CATEGORY_100
                                ) {
                            listener.onReply(item);
                        }
                    }

                    synchronized (lock) {
                        for (Message.Proto item : list) {
                            Message.ProtoHeader header = item.getHeader();
                            Message.ErrorInfo errorInfo = item.getBody().getErr();
                            // Narrowed to int so it matches the key that send stored.
                            int seq = (int) header.getSeq();
                            BaseRequest request = pendingRequests.get(seq);

                            if (request != null) {
                                // Removed before dispatching, so a later reply carrying the same
                                // seq finds nothing.
                                pendingRequests.remove(seq);
                                // ERR_1001 counts as success just like 0. Any other code,
                                // including a missing error info, dispatches an ImException that
                                // carries the item.
                                if (errorInfo != null
                                        && (errorInfo.getErrCode() == 0 || errorInfo
                                        .getErrCode() == ImConfig.ERR_1001)) {
                                    request.dispatchResult(item);
                                } else {
                                    request.dispatchError(new ImException(item));
                                }
                                request.reset();
                            }
                        }
                    }

                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(String message) {
            ImManager.logDebug("\n\nreceiver message -> " + message + "\n\n");
        }

        @Override
        public void onClose(int code, String reason, boolean b) {
            // A close is reported as an error whose message joins the code, the reason and the
            // remote flag.
            onConnectionError(new Exception(code + " code  | reason " + reason
                    + "| remote" + b));
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();

            onConnectionError(e);
        }
    };
    private int retryCount;
    private String userId;
    private int appId;
    private ImCallback listener;
    /**
     * Written only by the two AuthRequest callbacks in login.
     */
    private boolean loggedIn;
    private final HeartbeatTimer heartbeat = new HeartbeatTimer();
    /**
     * Created on the thread that first calls getInstance, and that thread must have a looper.
     * Socket events are posted to that thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by shutdown and cleared by init. While it is set, connectWithCallback refuses to
     * connect.
     */
    private boolean closed = false;

    private ImManager() {
        // The heartbeat loop starts with the singleton, before init. An early beat finds no socket
        // and calls reconnect, and connectWithCallback then returns because userId is still empty.
        heartbeat.start(this);
    }

    public static ImManager getInstance() {
        if (null == instance) {
            synchronized (ImManager.class) {
                if (null == instance) {
                    instance = new ImManager();
                }
            }
        }
        return instance;
    }

    public final static String TAG = "astrology_im_manager";

    /**
     * Keeps the application context rather than the one passed in, clears closed, and builds a new
     * socket. It does not connect; connect or connectWithCallback has to do that.
     */
    public ImManager init(Context context, String serverUrl, String userId,
                          int appId, ImCallback imCallback) {
        closed = false;
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.appId = appId;
        this.serverUrl = serverUrl;
        setListener(imCallback);
        createConnection();
        DebugLog.logError(TAG, "im 服务器地址：" + serverUrl);
        return this;
    }

    private void createConnection() {

        // Closes any open or connecting socket before replacing it, so two connections never run
        // side by side.
        if (isOpen() || isConnecting()) {
            socket.close();
        }

        InputStream inputStream = null;
        try {
            // If the keystore asset cannot be opened, the socket is still built with a null
            // stream.
            inputStream = context.getAssets().open("im.bks");
        } catch (IOException e) {
            e.printStackTrace();
        }

        socket = new SslWebSocketClient(serverUrl, inputStream, null, timeout,
                socketListener, handler);
    }

    /**
     * Notifies in a fixed order: the login callback first (then cleared, so it fires once), then
     * the listener with a null request, then every pending request. The map is emptied afterwards.
     */
    private void onConnectionError(Exception error) {
        logDebug(error.toString());

        if (loginCallback != null) {
            loginCallback.call(false);
            loginCallback = null;
        }
        if (null != listener) {
            listener.onError(null, error);
        }
        synchronized (lock) {
            int size = pendingRequests.size();
            for (int i = 0; i < size; i++) {
                BaseRequest request = pendingRequests.valueAt(i);
                if (null != request) {
                    request.dispatchError(error);
                }
            }
            pendingRequests.clear();
        }

    }

    private void onEvent(int what, String msg) {

    }

    public ImManager setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ImManager setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    /**
     * Sends an AuthRequest with userId as the token and appId as the client version. Either
     * outcome sets loggedIn and resolves and clears loginCallback; a failure is also logged.
     */
    private void login() {
        loggedIn = false;
        AuthRequest
                .obtain()
                .setToken(userId)
                .setClientVersion(appId)
                .setCallback(new ImCallback() {
                    @Override
                    public void onReply(Message.Proto item) {
                        loggedIn = true;

                        if (loginCallback != null) {
                            loginCallback.call(loggedIn);
                            loginCallback = null;
                        }
                    }

                    @Override
                    public void onError(BaseRequest request, Exception e) {
                        loggedIn = false;

                        if (loginCallback != null) {
                            loginCallback.call(loggedIn);
                            loginCallback = null;
                        }
                        logDebug("login error! retry! " + e);

                    }
                }).send();
    }

    protected boolean isConnecting() {
        return socket != null && socket.isConnecting();
    }

    public boolean isOpen() {
        return socket != null && socket.isOpen();
    }

    /**
     * Reuses the current socket and returns without effect if it is already connecting or open.
     * connectStart feeds the elapsed-time log in onOpen2.
     */
    public void connect() {
        if (isConnecting() || isOpen()) {
            return;
        }
        connectStart = System.currentTimeMillis();
        socket.connect();
    }

    Action1<Boolean> loginCallback;


    /**
     * Reports false immediately when there is no network, after shutdown, or when userId is empty.
     * Otherwise it stores the callback for login to resolve and builds and connects a fresh
     * socket. A null callback leaves any earlier pending loginCallback in place.
     */
    public void connectWithCallback(Action1<Boolean> callback) {
        if(!NetworkUtil.isNetworkConnectedNow()){
            if(callback != null){
                callback.call(false);
            }
            return;
        }
        if (closed || TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        if (callback != null) {
            loginCallback = callback;
        }
        createConnection();
        socket.connect();
    }

    public void close() {
        socket.close();
    }

    public BaseRequest send(BaseRequest request) {
        if (null != request) {
            Message.RequestProto requestProto = request.getRequestProto();
            if (null != requestProto) {
                // If the socket is not open, the request fails at once and is never stored.
                if (isOpen()) {
                    byte[] bytes = requestProto.toByteArray();
                    socket.send(bytes);
                    // 减少log
                    if(requestProto.getReqProto().getHeader().getOp() != ImConfig.CONTROL_OP_10){
                        getInstance().logDebug("send message -> " + requestProto);
                    }

                    // Registered under the header seq so that onMessage can find it by the reply's
                    // seq.
                    synchronized (lock) {
                        Message.ProtoHeader header = requestProto.getReqProto()
                                .getHeader();
                        pendingRequests.put((int) header.getSeq(), request);
                    }
                } else {
                    request.dispatchError(new Exception("im未连接"));
                }
            }
        }
        return request;
    }

    private void logRequest(byte[] bytes) {
        try {
            Message.RequestProto requestProto = Message.RequestProto.parseFrom(bytes);
            Log.d(TAG, "test: " + requestProto);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onPause() {
    }

    /**
     * Does nothing before init. After that, setting closed and clearing userId stop reconnect and
     * connectWithCallback from reopening until init runs again.
     */
    public void shutdown() {
        if (null != socket) {
            socket.close();
            closed = true;
            userId = null;
        }
    }

    public void onResume() {
    }

    public void setListener(ImCallback listener) {
        this.listener = listener;
    }

    public static void logDebug(String msg) {
        if (DEBUG) {
            Log.d(TAG + ActivityUtil.getTagSuffix(), msg);
        }
    }

    public static void logError(String msg) {
        Log.e(TAG + ActivityUtil.getTagSuffix(), msg);
    }

    @Override
    public void reconnect() {
        // 在有网络的时候才重新连接
        if(isNetworkAvailable()){
            // Only starts a new connection when none is open or in progress.
            if (!isConnecting() && !isOpen()) {
                connectWithCallback(null);
            } else {
                if (isOpen()) {
                }
            }
        }
    }

    @Override
    public void heartbeat() {
        // Called by HeartbeatTimer. An open socket gets a HeartbeatRequest; otherwise it tries to
        // reconnect.
        if(isOpen()){
            send(HeartbeatRequest.obtain());
        }else{
            reconnect();
        }

    }

    /**
     * Asks ConnectivityManager for the active network. Returns false when there is none or it is
     * not connected.
     */
    public static boolean isNetworkAvailable() {

        ConnectivityManager mgr = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The new interval takes effect only after the server accepts it, through
     * HeartbeatTimer.updateInterval.
     */
    public void setHeartbeatInterval(int heartbeatInterval) {
        heartbeat.updateInterval(heartbeatInterval);
    }
}

/*
 * Adapts the Java-WebSocket client to ImSocket. The constructor builds a TLS context from the
 * given keystore stream and installs it as the socket factory when the configured server URL uses
 * wss. Incoming messages, closes and errors are posted to the given Handler, so the listener runs
 * on that handler's thread, and each call is wrapped so a listener exception is only logged.
 * Opening is forwarded directly instead. Sending and the status checks delegate to the library's
 * connection.
 */
package com.ixronix.im.connection;

import android.os.Handler;

import com.ixronix.android.util.DebugLog;
import com.ixronix.im.ImConfig;

import java.io.InputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.java_websocket.client.DefaultSSLWebSocketClientFactory;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.handshake.ServerHandshake;

public class SslWebSocketClient extends WebSocketClient implements
        ImSocket {

    Handler handler;
    private SocketListener listener;

    public SslWebSocketClient(String serverUri, InputStream bks,
                              Map<String, String> headers, int timeout,
                              SocketListener listener, Handler handler) {
        // Draft_17 selects the RFC 6455 handshake. The timeout is the connect timeout that
        // ImManager supplies.
        super(URI.create(serverUri), new Draft_17(), headers, timeout);
        this.handler = handler;
        this.listener = listener;
        try {
            // load up the key store
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // The same password opens the keystore and unlocks its keys.
            ks.load(bks, ImConfig.KEYSTORE_PASSWORD.toCharArray());

            KeyManagerFactory kmf = KeyManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, ImConfig.KEYSTORE_PASSWORD.toCharArray());

            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust comes only from the certificates in this keystore, not from the system store.
            tmf.init(ks);

            SSLContext context = SSLContext.getInstance("TLS");

            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

            // TLS socket only for wss:// addresses
            if (ImConfig.getServerUrl().startsWith("wss:")) {
                this.setWebSocketFactory(new DefaultSSLWebSocketClientFactory(context));
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }


    public void setListener(SocketListener listener){
        this.listener = listener;
    }

    /**
     * NotYetConnectedException is rethrown to the caller, while other failures are only printed.
     * The message is logged only after a successful send.
     */
    public void send(String text) throws NotYetConnectedException {
        try {
            super.send(text);
            ImManager.getInstance().logDebug("send message -> " + text);
        } catch (NotYetConnectedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void send(byte[] data) {

        // Unlike the text overload, exceptions from this call propagate to ImManager.send.
        super.send(data);

    }

    /**
     * Builds a single final PING frame and writes it straight to the connection.
     */
    public void sendPing() {
        FramedataImpl1 frame = new FramedataImpl1();
        frame.setOptcode(Framedata.Opcode.PING);
        frame.setFin(true);
        getConnection().sendFrame(frame);
    }

    @Override
    public boolean isConnecting() {
        // Both status checks read the library connection's state.
        return getConnection().isConnecting();
    }

    @Override
    public boolean isOpen() {
        return getConnection().isOpen();
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        if (listener != null) {
            // Runs on the calling thread, unlike the other events, which are posted through
            // handler.
            listener.onOpen2(handshakedata);
        }
    }

    /**
     * Required because ImSocket extends SocketListener; this client's own open events arrive
     * through onOpen.
     */
    @Override
    public void onOpen2(Object event) {

    }

    @Override
    public void onMessage(final ByteBuffer buffer) {
        super.onMessage(buffer);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions from the listener are logged here, so they do not reach the handler's
                // looper.
                try{
                    listener.onMessage(buffer);
                }catch (Exception e){
                    DebugLog.logWarn("SSLWebSocketClient " + e);
                }
            }
        });
    }

    @Override
    public void onMessage(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onMessage(message);
                }catch (Exception e){
                    DebugLog.logWarn("SSLWebSocketClient " + e);
                }
            }
        });

    }

    @Override
    public void onClose(final int code, final String reason, final boolean remote) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onClose(code, reason, remote);
                }catch (Exception e){
                    DebugLog.logWarn("SSLWebSocketClient " + e);
                }
            }
        });
    }

    @Override
    public void onError(final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onError(error);
                }catch (Exception e){
                    DebugLog.logWarn("SSLWebSocketClient " + e);
                }
            }
        });

    }
}

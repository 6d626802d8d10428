/*
 * Socket events; SslWebSocketClient forwards them to ImManager, posting all but onOpen2 through a
 * Handler.
 */
package com.ixronix.im.connection;

import java.nio.ByteBuffer;

public interface SocketListener {
    public void onOpen2(Object event);

    public void onMessage(ByteBuffer message);

    void onMessage(String message);

    void onClose(int i, String s, boolean b);

    void onError(Exception e);
}

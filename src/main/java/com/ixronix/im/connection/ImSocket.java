/*
 * Socket operations that ImManager relies on; it also inherits SocketListener's event methods.
 */
package com.ixronix.im.connection;

public interface ImSocket extends SocketListener {
    void send(String text);

    void close();

    void connect();

    boolean isConnecting();

    boolean isOpen();

    void send(byte[] bytes);

    void sendPing();
}

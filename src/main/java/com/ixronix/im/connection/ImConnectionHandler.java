/*
 * HeartbeatTimer calls these periodically; ImManager implements them to send beats or reconnect.
 */
package com.ixronix.im.connection;

public interface ImConnectionHandler {
    void reconnect();

    void heartbeat();
}

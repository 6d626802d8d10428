/*
 * Base for pooled IM requests: each subclass is keyed by an int type, and reusable instances sit
 * in per-type lists inside one shared SparseArray. A caller obtains a request, sets its callback
 * and fields, then calls send(), which hands it to ImManager. The proto is built on the first
 * getRequestProto() and cached until clearFields(). Replies and errors are passed on to the
 * callback through dispatchResult and dispatchError, and are dropped when no callback is set.
 */
package com.ixronix.im.request2;

import android.util.SparseArray;

import com.ixronix.im.Message;
import com.ixronix.im.connection.ImCallback;
import com.ixronix.im.connection.ImManager;

import java.util.LinkedList;

public abstract class BaseRequest<T> {
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setTimeout(int timeout) {

        this.timeout = timeout;
    }

    public int getTimeout() {

        return timeout;
    }

    private int priority;
    private int timeout;
    private final int type;
    private Message.RequestProto requestProto;
    private ImCallback callback;
    private static Object poolLock = new Object();
    /**
     * One list per request type, keyed by the type code; obtainFromPool reads it while holding
     * poolLock.
     */
    private static SparseArray<LinkedList<BaseRequest>> pools = new SparseArray<>();
    private String tag;

    protected BaseRequest(int type) {
        this.type = type;
        // Registers an empty list for this type, so a later obtainFromPool finds a pool to poll.
        ensurePool();
    }

    private void ensurePool() {
        if (pools.get(type) == null) {
            pools.put(type, new LinkedList<BaseRequest>());
        }
    }

    public T setCallback(ImCallback callback) {
        this.callback = callback;
        return (T) this;
    }

    abstract protected Message.RequestProto buildRequest();

    public Message.RequestProto getRequestProto() {
        // Built lazily and cached, so the header's sequence id stays the same on every later call
        // until clearFields nulls it.
        if (requestProto == null) {
            requestProto = buildRequest();
        }
        return requestProto;
    }

    public T send() {
        return (T) ImManager.getInstance().send(this);
    }

    public void reset() {
        clearFields();
    }

    abstract protected void prepare();

    private LinkedList<BaseRequest> getPool() {
        ensurePool();
        return pools.get(type);
    }

    /**
     * Leaves type and config untouched; ChatRequest extends this to clear its own proto as well.
     */
    public void clearFields() {
        requestProto = null;
        callback = null;
        tag = null;
        priority = 0;
        timeout = 0;
    }

    public void dispatchResult(Message.Proto reply) {
        if (callback != null) {
            callback.onReply(reply);
        }
    }

    public void dispatchError(Exception error) {
        if (callback != null) {
            callback.onError(this, error);
        }
    }

    /**
     * Takes a pooled request of the given type, or creates a new one when none is pooled.
     */
    public static <T extends BaseRequest> T obtainFromPool(int proType) {
        T t;
        synchronized (poolLock) {
            if (pools != null) {
                LinkedList<BaseRequest> pool = pools.get(proType);
                if (pool != null) {
                    // poll removes the head, so a pooled instance goes to one caller only; an
                    // empty list yields null and falls through to creating a new instance.
                    t = (T) pool.poll();
                    if (t != null) {
                        return t;
                    }
                }
            }
        }
        // Runs outside the lock. Codes 10, 30, 50 and 61 map to heartbeat, chat, auth and ack
        // requests, and any other code returns null.
        switch (proType) {
            case 10:
                t = (T) new HeartbeatRequest(proType);
                break;
            case 30:
                t = (T) new ChatRequest(proType);
                break;
            case 50:
                t = (T) new AuthRequest(proType);
                break;
            case 61:
                t = (T) new MessageAckRequest(proType);
                break;
            default:
                t = null;
                break;
        }
        return t;
    }


    public static final int POOL_LIMIT = 50;


    public void setTag(String tag) {
        this.tag = tag;

    }

    public String getTag() {
        return this.tag;
    }

    com.ixronix.im.request.RequestBuilder config;

    public void setConfig(com.ixronix.im.request.RequestBuilder config) {
        this.config = config;
    }

    public com.ixronix.im.request.RequestBuilder getConfig() {
        return this.config;
    }


}

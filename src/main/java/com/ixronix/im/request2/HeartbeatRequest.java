/*
 * A type-10 request whose proto carries only a header with op 10 and a fresh sequence id; obtain
 * returns it typed as BaseRequest.
 */
package com.ixronix.im.request2;

import com.ixronix.im.Message;

public class HeartbeatRequest extends BaseRequest<HeartbeatRequest> {
    protected HeartbeatRequest(int type) {
        super(type);
    }

    @Override
    protected Message.RequestProto buildRequest() {
        return RequestBuilder.buildHeartbeatRequest();
    }

    @Override
    protected void prepare() {

    }

    public static BaseRequest obtain() {
        return obtainFromPool(10);
    }
}

/*
 * Mutable builder that collects request fields. create returns a fresh instance, and each setter
 * returns this for chaining; the fields are also public.
 */
package com.ixronix.im.request;

import com.ixronix.im.Message;

public class RequestBuilder {
    public int op;
    /**
     * Defaults to 30 unless setVersion overrides it; HeartbeatTimer sets 12.
     */
    public int version = 30;
    public String target;
    public byte[] body;
    public int cmd;
    public int category;
    public int flag;
    /**
     * Starts as an empty string rather than null.
     */
    public String text = "";
    public Message.TalkerInfo talker;

    public RequestBuilder setOp(int op) {
        this.op = op;
        return this;
    }

    public RequestBuilder setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public RequestBuilder setTarget(int target) {
        // The int is stored as its decimal string, so setTarget(42) gives "42".
        this.target = target + "";
        return this;
    }

    public RequestBuilder setTalker(Message.TalkerInfo talker) {
        this.talker = talker;
        return this;
    }

    public RequestBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public RequestBuilder setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public RequestBuilder setCmd(int cmd) {
        this.cmd = cmd;
        return this;
    }

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public RequestBuilder setText(String text) {
        this.text = text;
        return this;
    }
}

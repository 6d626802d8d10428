/*
 * Wraps a reply proto that reported an error, so callers can read its error code. toString shows
 * that code, or null when there is no proto or body.
 */
package com.ixronix.im.connection;

import com.ixronix.im.Message;

/***
 * im exception
 */
public class ImException extends Exception {

    /***
     * error code is read from {@code proto.getBody().getErr()}
     */
    public Message.Proto proto;

    /**
     * Set through the chainable setCause and kept in a separate field. It is not passed to
     * Exception, so getCause does not return it.
     */
    Exception cause;

    public ImException(Message.Proto proto) {
        this.proto = proto;
    }

    public ImException setCause(Exception cause) {
        this.cause = cause;
        return this;
    }

    @Override
    public String toString() {
        try {
            String error = "ImException{" +
                    "error_code=" +
                    (proto == null || proto.getBody() == null ? "null" : proto
                            .getBody().getErr().getErrCode())
                    + '}';
            return error;
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }

    }
}

package com.ixronix.android.data.model;

import java.io.Serializable;

/**
 * Envelope of every API response: {"error":{"code":..,"message":..},"result":..}.
 * error.code is StatusCodes.CODE_SUCCESS on success; result then holds the payload.
 */
public class BaseResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private T result;
    private BaseError error;

    public T getResult() {
        return result;
    }

    public BaseError getError() {
        return error;
    }

    /**
     * Error part of the envelope. url is the request path; tag is set on the client only.
     */
    public static class BaseError implements Serializable {
        private static final long serialVersionUID = 1L;

        private int code;
        private String message;
        private String url;
        private boolean needToToast;
        private transient Object tag;

        public BaseError() {
        }

        public BaseError(int code, String message, String url, boolean needToToast) {
            this.code = code;
            this.message = message;
            this.url = url;
            this.needToToast = needToToast;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getUrl() {
            return url;
        }

        public boolean needToToast() {
            return needToToast;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}

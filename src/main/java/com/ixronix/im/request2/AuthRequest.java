/*
 * Carries a token and client version for a pooled request of type 50.
 * RequestBuilder.buildAuthRequest turns it into a proto, and the setters return the request so
 * calls can chain before send().
 */
package com.ixronix.im.request2;

import com.ixronix.im.Message;

public class AuthRequest extends BaseRequest<AuthRequest> {
    private String token;
    private int clientVersion;

    protected AuthRequest(int type) {
        super(type);
    }

    public static AuthRequest obtain() {
        // Type 50 selects this class in obtainFromPool. Neither token nor clientVersion is cleared
        // by reset, so set both on every use of a pooled instance.
        return obtainFromPool(50);
    }

    public AuthRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public AuthRequest setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public String getToken() {
        return token;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    @Override
    protected Message.RequestProto buildRequest() {
        return RequestBuilder.buildAuthRequest(token, this.clientVersion, "todo");
    }

    @Override
    protected void prepare() {

    }
}

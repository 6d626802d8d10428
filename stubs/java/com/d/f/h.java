// Stand-in for the upload SDK the app calls under the obfuscated package com.d (not served here):
// the answer of a failed upload (HTTP status, or -1 when no answer came, and the error text).
package com.d.f;

public class h {
    public final int statusCode;
    public final String error;

    public h(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}

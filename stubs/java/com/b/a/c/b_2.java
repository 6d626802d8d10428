// Stand-in for the take-photo library the app calls under the obfuscated package com.b.a (not served here):
// a call on the photo helper held back until its permissions are answered.
package com.b.a.c;

import java.lang.reflect.Method;

public class b_2 {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public b_2(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    /** The method called. */
    public Method b() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}

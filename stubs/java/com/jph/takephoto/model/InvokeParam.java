// Stand-in for the take-photo library TakePhoto 4.0.x (com.jph.takephoto, not served here):
// a call on the photo helper held back until its permissions are answered.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    /** The method called. */
    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}

// Stand-in for the take-photo library the app calls under the obfuscated package com.b.a (not served here):
// wraps the photo helper so each call first goes through the permission check of an
// InvokeListener (a_2); a call answered WAIT is held back.
package com.b.a.d;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class c_2 implements InvocationHandler {
    private final a_2 listener;
    private Object target;

    private c_2(a_2 listener) {
        this.listener = listener;
    }

    /** Makes a handler that checks calls through listener. */
    public static c_2 a(a_2 listener) {
        return new c_2(listener);
    }

    /** Returns a proxy of target (with target's interfaces) whose calls are checked first. */
    public Object a(Object target) {
        this.target = target;
        return Proxy.newProxyInstance(target.getClass().getClassLoader(),
                target.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        b_2.b_3 type = listener.a(new com.b.a.c.b_2(proxy, method, args));
        if (type == b_2.b_3.WAIT) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}

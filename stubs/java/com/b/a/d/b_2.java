// Stand-in for the take-photo library the app calls under the obfuscated package com.b.a (not served here):
// the permission manager: checks and requests what a photo call needs, reads the answer, and
// resumes the held-back call (or reports failure) once it is known.
package com.b.a.d;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class b_2 {

    private static final int REQUEST_CODE = 0x7a10;

    private b_2() {
    }

    public enum b_3 {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /**
     * Checks the permissions method needs: NOT_NEED when it needs none, GRANTED when all are
     * held, else asks for the missing ones and answers WAIT.
     */
    public static b_3 a(com.b.a.c.e_2 contextWrap, Method method) {
        NeedsPermission needs = method.getAnnotation(NeedsPermission.class);
        if (needs == null) {
            return b_3.NOT_NEED;
        }
        List<String> wanted = new ArrayList<>();
        if (needs.camera()) {
            wanted.add(Manifest.permission.CAMERA);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            wanted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return wanted.isEmpty() ? b_3.NOT_NEED : b_3.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return b_3.WAIT;
    }

    /**
     * Reads a permission answer: NOT_NEED when it is not for a photo call.
     */
    public static b_3 a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return b_3.NOT_NEED;
        }
        if (grantResults == null || grantResults.length == 0) {
            return b_3.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return b_3.DENIED;
            }
        }
        return b_3.GRANTED;
    }

    /**
     * GRANTED runs the held-back call again; DENIED reports a failure to listener.
     */
    public static void a(Activity activity, b_3 type, com.b.a.c.b_2 invokeParam,
                         com.b.a.a.a_2.a_3 listener) {
        if (type == b_3.DENIED) {
            listener.a(new com.b.a.c.j(null), "Permission denied");
        } else if (type == b_3.GRANTED && invokeParam != null) {
            try {
                invokeParam.b().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (IllegalAccessException e) {
                listener.a(new com.b.a.c.j(null), String.valueOf(e.getMessage()));
            } catch (InvocationTargetException e) {
                listener.a(new com.b.a.c.j(null), String.valueOf(e.getCause()));
            }
        }
    }
}

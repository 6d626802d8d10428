// Stand-in for the take-photo library TakePhoto 4.0.x (com.jph.takephoto, not served here):
// the permission manager: checks and requests what a photo call needs, reads the answer, and
// resumes the held-back call (or reports failure) once it is known.
package com.jph.takephoto.permission;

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

public final class PermissionManager {

    private static final int REQUEST_CODE = 0x7a10;

    private PermissionManager() {
    }

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /**
     * Checks the permissions method needs: NOT_NEED when it needs none, GRANTED when all are
     * held, else asks for the missing ones and answers WAIT.
     */
    public static TPermissionType checkPermission(com.jph.takephoto.model.TContextWrap contextWrap, Method method) {
        NeedsPermission needs = method.getAnnotation(NeedsPermission.class);
        if (needs == null) {
            return TPermissionType.NOT_NEED;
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
            return wanted.isEmpty() ? TPermissionType.NOT_NEED : TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    /**
     * Reads a permission answer: NOT_NEED when it is not for a photo call.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        if (grantResults == null || grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /**
     * GRANTED runs the held-back call again; DENIED reports a failure to listener.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, com.jph.takephoto.model.InvokeParam invokeParam,
                         com.jph.takephoto.app.TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.DENIED) {
            listener.takeFail(new com.jph.takephoto.model.TResult(null), "Permission denied");
        } else if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (IllegalAccessException e) {
                listener.takeFail(new com.jph.takephoto.model.TResult(null), String.valueOf(e.getMessage()));
            } catch (InvocationTargetException e) {
                listener.takeFail(new com.jph.takephoto.model.TResult(null), String.valueOf(e.getCause()));
            }
        }
    }
}

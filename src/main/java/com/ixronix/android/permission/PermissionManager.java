/*
 * Static helper that requests runtime permissions one at a time and routes each result to a
 * callback keyed by request id. requestPermission either answers at once (below Android M, or when
 * the permission is already held) or stores the callback and shows the system request.
 * BaseActivity forwards the result to dispatchPermissionResult, which removes the stored callback
 * and calls it. requestPermissionsInOrder chains through an array using request id 1 for every
 * step. The instance checkPermission answers without requesting anything.
 */
package com.ixronix.android.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.ixronix.android.util.AppContext;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager {
    private static final String TAG = "PermissionManager";
    public static String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static String PERMISSION_INTERNET = Manifest.permission.INTERNET;
    public static String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static String PERMISSION_MODIFY_AUDIO_SETTINGS = Manifest.permission.MODIFY_AUDIO_SETTINGS;
    public static String PERMISSION_ACCESS_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE;
    public static String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static String[] REQUIRED_PERMISSIONS = {
            PERMISSION_INTERNET,
            PERMISSION_WRITE_EXTERNAL_STORAGE,
            PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_RECORD_AUDIO
    };

    /**
     * Holds one callback per request id until its result arrives; a second request with the same
     * id before then replaces the first.
     */
    private static Map<Integer, PermissionCallback> pendingCallbacks = new HashMap<>();

    public static void requestPermissionsInOrder(Activity activity, int index, String[] permissions, PermissionCallback callback) {
        // Recursion stops once index reaches the array length; each step requests
        // permissions[index] under request id 1.
        if (index < permissions.length) {
            String permission = permissions[index];
            requestPermission(activity, 1, new PermissionCallback() {
                @Override
                public void onGranted(String granted) {
                    Log.d(TAG, "run: PermissionManager allow");
                    // The next permission is requested before the current one is reported. If all
                    // are already held the chain runs synchronously, so for [A, B] onGranted(B)
                    // reaches the caller before onGranted(A).
                    requestPermissionsInOrder(activity, index + 1, permissions, callback);  // 检查下一个权限
                    callback.onGranted(granted);  // 当前权限检查通过，触发回调
                }

                @Override
                public void onDenied(String denied) {
                    Log.d(TAG, "run: PermissionManager disallow");
                    // 如果当前权限被拒绝，检查下一个权限
                    requestPermissionsInOrder(activity, index + 1, permissions, callback);
                    callback.onDenied(denied);  // 触发回调
                }
            }, permission);
        }
    }

    /**
     * Below API 23 (M) permissions are granted at install, so the callback fires immediately. The
     * callback is stored only when a request is actually made.
     */
    public static void requestPermission(Activity activity, int requestId, PermissionCallback callback, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The check uses the application context, while the request dialog needs the activity.
            int ret = ContextCompat.checkSelfPermission(getContext(), permission);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                pendingCallbacks.put(requestId, callback);
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
            } else {
                callback.onGranted(permission);
            }
        } else {
            callback.onGranted(permission);
        }
    }

    public static void dispatchPermissionResult(int requestId, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Removed before use so each stored callback fires at most once; a request id with no
        // stored callback is ignored.
        PermissionCallback callback = pendingCallbacks.get(requestId);
        pendingCallbacks.remove(requestId);
        if (callback == null) {
            return;
        }
        // Only the first permission and result are read, since each request here asks for one
        // permission. Empty arrays, which Android reports for an interrupted request, drop the
        // callback without calling it.
        if (grantResults != null && grantResults.length > 0) {
            if (permissions != null && permissions.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(permissions[0]);
                } else {
                    callback.onDenied(permissions[0]);
                }
            }
        }
    }

    public interface PermissionCallback {
        void onGranted(String granted);

        void onDenied(String denied);
    }

    public boolean checkPermission(String permissionName) {
        // Below Android M this is always true, without checking.
        return !isRuntimePermissionSupported() || hasPermission(permissionName);
    }

    private boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean hasPermission(String permissionName) {
        int res = ActivityCompat.checkSelfPermission(getContext(), permissionName);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    public static Context getContext() {
        // Relies on AppContext having been initialised beforehand, as BaseService does for
        // services.
        return AppContext.getContext();
    }
}

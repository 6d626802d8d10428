package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixronix.android.permission.PermissionManager;
import com.ixronix.astrology.ui.LoadingActivity;
import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.common.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * PermissionManager.requestPermissionsInOrder as the start screen uses it: the permissions
 * are asked one by one, and a granted and a denied answer both go on to the next, so startup
 * continues even when the last one is refused.
 */
public class PermissionTest extends AppTestBase {

    @Test
    public void grantedAndDeniedPermissionsBothContinue() throws Exception {
        Account.clearSession();
        String[] required = PermissionManager.REQUIRED_PERMISSIONS;
        shadowOf(application()).denyPermissions(required);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(application(), LoadingActivity.class)).setup().get();

        for (int i = 0; i < required.length; i++) {
            ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
            assertEquals(required[i], request.requestedPermissions[0]);
            int answer = i % 2 == 0 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            Intent asked = shadowOf(loading).getNextStartedActivityForResult().intent;
            Intent result = new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer});
            shadowOf(loading).receiveResult(asked, Activity.RESULT_OK, result);
        }
        // an answer that no request waits for, as after the process was recreated, is dropped
        loading.onRequestPermissionsResult(0, required, new int[required.length]);

        await("the start screen to route", () -> {
            idleFor(100);
            return loading.isFinishing();
        });
        assertEquals(LoginActivity.class.getName(),
                shadowOf(application()).getNextStartedActivity().getComponent().getClassName());
    }
}

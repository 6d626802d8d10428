/*
 * Shows a splash screen that asks for the required permissions, then fetches the system settings,
 * then sends the user on. The permission callback reacts only to the answer for the last entry of
 * REQUIRED_PERMISSIONS. A successful settings call and an API error both lead to navigateNext.
 * navigateNext waits out the rest of the 1.5-second minimum, tries the intent's deep link through
 * LinkRouter, and falls back to routing by login state when there is no link or the router returns
 * null. The activity then finishes, and back presses are ignored so the flow cannot be cut short.
 */
package com.ixronix.astrology.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.permission.PermissionManager;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.system.ApiSystem;
import com.ixronix.astrology.deeplink.LinkRouter;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.astrology.ui.account.NewUserSettingActivity;
import com.ixronix.common.Account;

public class LoadingActivity extends BaseActivity {
    @Override
    protected boolean isBottomAnimation() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onContextCreated(savedInstanceState, result);
        // The system settings are requested once the last permission has been answered
        PermissionManager.requestPermissionsInOrder(this, 0,
                PermissionManager.REQUIRED_PERMISSIONS, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onGranted(String permission) {
                        // Answers for earlier entries fall through here; whether the final entry
                        // is granted or denied, the same settings request follows.
                        if (permission.equals(PermissionManager.REQUIRED_PERMISSIONS[PermissionManager
                                .REQUIRED_PERMISSIONS.length - 1])) requestSystemSetting();
                    }

                    @Override
                    public void onDenied(String permission) {
                        if (permission.equals(PermissionManager.REQUIRED_PERMISSIONS[PermissionManager
                                .REQUIRED_PERMISSIONS.length - 1])) requestSystemSetting();
                    }
                });

        // post defers the full-screen window change to a later pass of the UI thread, after the
        // current setup has run.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setFullScreenWindow(getWindow());
            }
        });
    }

    /**
     * Empty on purpose: the back key does nothing, so the user cannot leave before routing
     * completes.
     */
    @Override
    public void onBackPressed() {
    }

    private void requestSystemSetting() {
        // The response body is not read; reaching either callback is enough to move on.
        ApiSystem.getInstance().systemSetting().subscribe(new ApiSubscriber<BaseResponse<MSystem>>() {
            @Override
            public void onSuccess(BaseResponse<MSystem> response) {
                navigateNext();
            }

            @Override
            public void onApiError(ApiException exp) {
                // Runs the base subscriber's error handling before navigating anyway.
                super.onApiError(exp);
                navigateNext();
            }
        });
    }

    /**
     * The delay is 1500 minus the time since createTime. If settings arrive 400 ms after creation,
     * routing runs after 1100 ms. After 1500 ms or more, the delay is zero or negative.
     */
    private void navigateNext() {

        // Keeps the loading screen visible for at least 1.5 seconds after creation
        ActivityUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity was destroyed during the delay, nothing is started and finish is
                // skipped.
                if (!destroyed) {
                    Uri uri = getActivity().getIntent().getData();
                    if (uri != null) {
                        // A null result means the router did not handle the link, so state-based
                        // routing takes over.
                        if (LinkRouter.route(getActivity(), uri.toString()) == null) {
                            navigateByUserState();
                        }
                    } else {
                        navigateByUserState();
                    }
                    // Reached on every path that navigates, so the splash never stays under the
                    // next screen.
                    finish();
                }
            }
        }, 1500L - (System.currentTimeMillis() - createTime));
    }

    /**
     * Three outcomes: a logged-in new user goes to NewUserSettingActivity, a logged-in existing
     * user goes to the main screen, and a logged-out user goes to LoginActivity.
     */
    private void navigateByUserState() {
        if (Account.isLoggedIn()) {
            if (Account.getUser().isNewUser()) {
                Navigator.start(getActivity(), NewUserSettingActivity.class);
            } else {
                Navigator.startMain();
            }
        } else {
            Navigator.start(getActivity(), LoginActivity.class);
        }
    }
}

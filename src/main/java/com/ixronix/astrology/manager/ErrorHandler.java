/*
 * A global handler for API errors that arrive as ApiException. Errors flagged for toasting show a
 * toast posted through ActivityUtil. Code 1 clears the session and, after two seconds, shows a
 * non-cancelable notice dialog whose button leads to login. Code 2111 goes straight to login. One
 * static NoticeDialogTask and the static loginRedirecting flag are shared across calls, and they
 * hold back a second notice or redirect while one is pending or showing.
 */
package com.ixronix.astrology.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.EventHandler;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.NetworkUtil;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.astrology.R;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.astrology.ui.home.MainActivity;
import com.ixronix.common.Account;

import cn.pedant.SweetAlert.ErrorDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class ErrorHandler extends EventHandler {
    /**
     * A single reusable instance. Each code-1 error overwrites its message before the task is
     * posted again.
     */
    private static NoticeDialogTask dialogTask = new NoticeDialogTask();
    /**
     * True from the moment a notice is scheduled until the task shows the dialog or resets. During
     * that time it blocks new notices and 2111 redirects.
     */
    private static boolean loginRedirecting = false;

    public static void dismissDialog(BaseResponse.BaseError e) {
        NoticeDialogTask task = getDialogTask();
        if (task != null) {
            SweetAlertDialog dialog = task.getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            // Also dismisses a per-error ErrorDialog when one is carried in the error's tag.
            if (e != null && e.getTag() instanceof ErrorDialog) {
                ((ErrorDialog) e.getTag()).dismiss();
            }
        }
    }

    @Override
    public void handle(Object error) {
        if (error instanceof ApiException) {
            handleError((ApiException) error);
        }
    }

    private void handleError(ApiException error) {
        if (error == null) return;
        if (error.getError() != null) {
            handleBaseError(error.getError());
        }
    }

    private void handleBaseError(BaseResponse.BaseError error) {
        String message = error.getMessage();

        if (error.needToToast()) {
            // No toast is shown for a null message or for a URL containing "/player/mark" or
            // "/user/share". A null URL still gets a toast.
            if (message != null && (error.getUrl() == null || !(error.getUrl().contains("/player/mark") || error.getUrl().contains("/user/share")))) {
                Runnable task = ToastRunnable.create(message);
                // A delay of 0 still posts the toast through ActivityUtil instead of showing it
                // inline.
                ActivityUtil.postDelayed(task, 0L);
            }
        } else if (error.getCode() == 1) {
            if (isDialogShowing() || loginRedirecting) {
                return;
            }
            Account.clearSession();
            showNoticeDialog(error.getMessage());
            return;
        }

        // Also reached after a toast, so a toasted error with code 2111 both shows the toast and
        // redirects to login.
        if (error.getCode() == 2111) {
            if (!isDialogShowing() && !loginRedirecting) {
                try {
                    gotoLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void showToast(String message) {
        ToastHelper.showAlert(AppContext.get(), message);
    }

    private static void gotoLogin() {
        Navigator.start(ActivityUtil.getTopActivity(), LoginActivity.class);
    }

    private static void gotoMain() {
        Navigator.start(ActivityUtil.getTopActivity(), MainActivity.class);
    }

    private void showNoticeDialog(String message) {
        loginRedirecting = true;
        dialogTask.message = message;
        // The dialog is built 2000 ms later, by NoticeDialogTask.run.
        ActivityUtil.postDelayed(dialogTask, 2000L);
    }

    public static boolean isDialogShowing() {
        boolean show = dialogTask != null && dialogTask.dialog != null && dialogTask.dialog.isShowing();
        if (show) {
            try {
                Context context = dialogTask.dialog.getContext();
                // A dialog whose host activity is finishing counts as not showing. The cast
                // expects the dialog's context to wrap an Activity, and any exception leaves the
                // earlier true result in place.
                show = !((Activity) ((ContextWrapper) context).getBaseContext()).isFinishing();
            } catch (Exception e) {
            }
        }
        return show;
    }

    public static NoticeDialogTask getDialogTask() {
        return dialogTask;
    }

    public static class NoticeDialogTask implements Runnable {
        public String message;
        private SweetAlertDialog dialog;

        @Override
        public void run() {
            Context context = AppContext.get();
            try {
                List<WeakReference<Activity>> activities = ActivityUtil.getActivities();
                if (CollectionUtils.isEmpty(activities)) {
                    // With no activity to attach a dialog to, the message is toasted instead. A
                    // message that contains the API base URL is first replaced by network-error or
                    // server-error text, depending on connectivity.
                    if (message.contains(ApiClient.getBaseUrl())) {
                        if (!NetworkUtil.isNetworkConnected(context)) {
                            message = context.getResources().getString(R.string.network_error);
                            DebugLog.logWarn("network_connection_msg:message");
                        } else {
                            message = context.getResources().getString(R.string.server_error);
                        }
                    }
                    ToastHelper.show(AppContext.get(), (CharSequence) message);
                    gotoLogin();
                    reset();
                    return;
                }

                // Uses the last entry of the list, which is the most recent activity. A cleared
                // reference or a finishing activity ends the attempt here.
                Activity activity = activities.get(activities.size() - 1).get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                dialog = new SweetAlertDialog(activity);
                dialog.setTitleText(context.getString(R.string.notice_dialog_title));
                dialog.setContentText(message);
                dialog.setCancelText(context.getString(R.string.notice_dialog_cancel));
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetDialog) {
                        sweetDialog.dismiss();
                        gotoLogin();
                        reset();
                    }
                });
                // Every dismissal, including the cancel-button path, clears the dialog and the
                // flag.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        reset();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                // Cleared once the dialog is shown; from then on, isDialogShowing holds back
                // further notices while the dialog is up.
                loginRedirecting = false;
            } catch (Throwable throwable) {
                // Any failure resets the state so that later notices are not blocked.
                reset();
                throwable.printStackTrace();
            }
        }

        private void reset() {
            dialog = null;
            loginRedirecting = false;
        }

        public SweetAlertDialog getDialog() {
            return dialog;
        }
    }
}

/*
 * Carries out the ActivityHost calls for one FragmentActivity: resource strings, view lookup,
 * toasts, a progress dialog and activity launches. getHostObservable, isAlive and isAdded are
 * answered by the FragmentHost passed to the constructor. The toast builder and the ProgressDialog
 * are created on first use and then reused, so later calls update one instance instead of making
 * another. release dismisses both and drops the activity and host. After that, calls that
 * dereference the activity without a check, such as getString, startActivity or getPackageName,
 * throw NullPointerException.
 */
package com.ixronix.android.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.ToastHelper;

import rx.Observable;

import java.util.Collection;

public class ActivityHelper implements ActivityHost {

    private FragmentActivity activity;
    private ProgressDialog   progressDialog;
    /**
     * Null after release, which makes isAlive and isAdded return false and getHostObservable
     * throw.
     */
    private FragmentHost     host;
    /**
     * Read each time the dialog is shown, so a change through setCancelable applies from the next
     * showProgress on.
     */
    private boolean          cancelable = true;
    private ToastHelper.ToastBuilder toast;

    public ActivityHelper(@NonNull FragmentActivity activity, FragmentHost host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public Resources getResources2() {
        return getActivity().getResources();
    }

    @Override
    public String getString(int id) {
        return getResources2().getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        return getResources2().getString(id, formatArgs);
    }
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById2(View view, @IdRes int id) {
        // A null parent yields null instead of a NullPointerException. The cast is unchecked, so
        // asking for the wrong view type fails with ClassCastException where the caller assigns
        // the result.
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void showToast(@StringRes final int id) {
        if (getActivity() != null) {
            showToast(getString(id));
        }
    }

    @Override
    public void showToast(final CharSequence message) {
        if (getActivity() != null) {
            // Only the first call creates the builder; later calls change its message and show the
            // same builder again.
            if (toast == null) {
                toast = ToastHelper.ToastBuilder.create(getActivity(), message, Toast.LENGTH_SHORT);
            } else {
                toast.setMessage(message);
            }
            toast.show();
        }
    }

    public void showProgress(@StringRes final int message) {
        // Any exception, including an unknown string resource, is printed and swallowed, so the
        // caller never sees a failure and simply gets no dialog.
        try {
            if (getActivity() == null)
                return;
            if (getActivity().getWindow() == null || !getActivity().getWindow().isActive())
                return;

            showProgress(getString(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgress(final CharSequence message) {
        try {
            ActivityUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity and window are checked again here because the runnable may run
                    // after release or after the window lost focus.
                    if (getActivity() == null)
                        return;
                    if (getActivity().getWindow() == null || !getActivity().getWindow().isActive())
                        return;

                    // The first call creates and shows the dialog with no title; later calls reuse
                    // that instance, replacing its message and showing it again.
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog.show(getActivity(), null, message);
                        progressDialog.setCancelable(true);
                    } else {
                        progressDialog.setMessage(message);
                        progressDialog.show();
                    }
                    // Runs in both branches and so overrides the true set at creation; the
                    // cancelable field always decides.
                    progressDialog.setCancelable(cancelable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread, so it runs after an earlier posted show. The dialog instance is kept
     * for reuse by showProgress.
     */
    public void dismissProgress() {
        ActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void startActivity3(Class<? extends Activity> cls) {
        startActivity2(cls, null);
    }

    @Override
    public void startActivity2(Class<? extends Activity> cls, Bundle bundle) {
        // The cast makes the null the flags array itself, which startActivity4 skips through its
        // null check, so no flags are added.
        startActivity4(cls, bundle, (int[]) null);
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    public Observable getHostObservable() {
        return host.getHostObservable();
    }

    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    public boolean isAlive() {
        return this.host != null && this.host.isAlive();
    }

    public boolean isAdded() {
        return host != null && host.isAdded();
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }


    /**
     * Flags are added one by one with addFlags, so flags {A, B} end up as A | B on the intent. A
     * null flags array adds none, and the afterLoginTask bundle is copied in as extras only when
     * non-null.
     */
    public void startActivity4(Class<? extends Activity> cls, Bundle afterLoginTask, int... flags) {
        Intent intent = new Intent(getActivity(), cls);
        if (flags != null) {
            for (int flag : flags) {
                intent.addFlags(flag);
            }

        }
        if(afterLoginTask != null) {
            intent.putExtras(afterLoginTask);
        }
        getActivity().startActivity(intent);
    }


    /**
     * Dismisses the dialog and cancels the toast before dropping references. Afterwards showToast
     * and showProgress do nothing.
     */
    public void release() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        activity = null;
        host = null;
    }

    public boolean isEmpty(CharSequence message) {
        return TextUtils.isEmpty(message);
    }

    public boolean isNotEmpty(CharSequence message) {
        return !isEmpty(message);
    }

    public boolean isEmpty(Collection a) {
        return a == null || a.size() == 0;
    }
    public boolean isNotEmpty(Collection a) {
        return a != null && a.size() > 0;
    }
    /**
     * 设置弹窗可否dismiss
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public String getPackageName() {
        return activity.getPackageName();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Lists what a page host offers on top of FragmentHost: resource and string access, view lookup
 * under a parent view, toasts, a progress dialog, launching and finishing activities, and the
 * support FragmentManager. ActivityHelper implements it against a FragmentActivity, and
 * DelegatingActivityHelper forwards each call to another host.
 */
package com.ixronix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Extends FragmentHost, so every host that exposes an activity also answers getHostObservable, isAlive and
 * isAdded.
 */
public interface ActivityHost extends FragmentHost {

    FragmentActivity getActivity();

    Resources getResources2();

    String getString(int id);

    String getString(int id, Object... formatArgs);

    <T extends View> T findViewById2(View v, @IdRes int id);

    void showToast(@StringRes final int id);

    void showToast(final CharSequence message);

    void showProgress(@StringRes final int message);

    void showProgress(final CharSequence message);

    void dismissProgress();

    void startActivity3(Class<? extends Activity> cls);

    /**
     * bundle may be null for no extras; ActivityHelper then starts the activity without calling
     * putExtras.
     */
    void startActivity2(Class<? extends Activity> cls, Bundle bundle);

    FragmentManager getSupportFragmentManager();

    String getPackageName();

    void finish();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

}

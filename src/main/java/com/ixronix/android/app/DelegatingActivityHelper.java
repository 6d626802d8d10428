/*
 * Implements ActivityHost by forwarding every call unchanged to another ActivityHost, adding no
 * state or checks of its own. Because the class is not final, a subclass can override only the
 * calls it wants to change while the rest fall through to the delegate.
 */
package com.ixronix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import rx.Observable;

public class DelegatingActivityHelper implements ActivityHost {

    /**
     * Set once in the constructor and never reassigned or cleared. Whatever the delegate does, for
     * example after an ActivityHelper delegate is released, this wrapper does the same.
     */
    private ActivityHost    delegate;

    public DelegatingActivityHelper(@NonNull ActivityHost delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isAlive() {
        return delegate.isAlive();
    }

    @Override
    public boolean isAdded() {
        return delegate.isAdded();
    }

    @Override
    public Observable getHostObservable() {
        return delegate.getHostObservable();
    }

    @Override
    public FragmentActivity getActivity() {
        return delegate.getActivity();
    }

    @Override
    public Resources getResources2() {
        return delegate.getResources2();
    }

    @Override
    public String getString(int id) {
        return delegate.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        return delegate.getString(id, formatArgs);
    }
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById2(View view, @IdRes int id) {
        // T is inferred at the caller and passed through, so the delegate's unchecked cast decides
        // what comes back.
        return delegate.findViewById2(view, id);
    }

    @Override
    public void showToast(@StringRes final int id) {
        delegate.showToast(id);
    }

    @Override
    public void showToast(final CharSequence message) {
        delegate.showToast(message);
    }

    public void showProgress(@StringRes final int message) {
        delegate.showProgress(message);
    }

    public void showProgress(final CharSequence message) {
        delegate.showProgress(message);
    }

    public void dismissProgress() {
        delegate.dismissProgress();
    }

    @Override
    public void startActivity3(Class<? extends Activity> cls) {
        delegate.startActivity3(cls);
    }

    @Override
    public void startActivity2(Class<? extends Activity> cls, Bundle bundle) {
        delegate.startActivity2(cls, bundle);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return delegate.getSupportFragmentManager();
    }

    @Override
    public void startActivity(Intent intent) {
        delegate.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        delegate.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getPackageName() {
        return delegate.getPackageName();
    }

    public void finish() {
        delegate.finish();
    }
}

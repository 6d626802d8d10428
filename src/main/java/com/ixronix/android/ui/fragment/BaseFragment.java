package com.ixronix.android.ui.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.ActivityHelper;
import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.android.ui.page.PageConfig;
import com.ixronix.base.R;

import nucleus.factory.ReflectionPresenterFactory;
import rx.Observable;

/**
 * Fragment base: it is an ActivityHost for its activity (toasts, progress, starting screens go
 * through an ActivityHelper), creates its views through a ContextManager as BaseActivity does,
 * and hosts the presenter named by its @RequiresPresenter. The presenter takes this fragment as
 * its view from onResume to onPause and is destroyed with the fragment.
 */
public abstract class BaseFragment<P extends nucleus.presenter.RxPresenter> extends Fragment
        implements ActivityHost, ContextManager.ContextOwner {

    protected static final String TAG = "BaseFragment";
    private static final String PRESENTER_STATE_KEY = "presenter_state";

    protected ViewGroup  rootView;
    protected String     logTag = getClass().getSimpleName();
    protected boolean    viewDestroyed;
    protected boolean    destroyed;
    /**
     * Built in onCreate from the arguments (the IntentBuilder values the page was opened with).
     */
    protected PageConfig pageConfig;

    protected ActivityHelper activityDelegate;
    /**
     * With prefetch the views start inflating as soon as the fragment is made, else in onCreate.
     */
    protected ContextManager contextManager = isPrefetchEnabled() ? new ContextManager(this) : null;

    private P presenter;

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityDelegate = new ActivityHelper(getActivity(), this);
        pageConfig = new PageConfig(IntentBuilder.fromBundle(getArguments()));
        if (contextManager == null) {
            contextManager = new ContextManager(this);
        }
        presenter = ReflectionPresenterFactory.fromViewClass(getClass());
        if (presenter != null) {
            presenter.create(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDestroyed = false;
        // As in BaseActivity: async owners get their views when inflation is done, sync ones at once.
        if (isAsyncInit()) {
            contextManager.create(savedInstanceState);
        } else {
            onContextCreated(savedInstanceState, new ContextManager.ContextResult());
            contextManager.complete();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            outState.putBundle(PRESENTER_STATE_KEY, presenterState);
        }
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (contextManager != null) {
            contextManager.destroy();
        }
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        super.onDestroy();
        if (activityDelegate != null) {
            activityDelegate.release();
        }
    }

    // ---------- ContextOwner ----------

    /**
     * The result of inflation, before onContextCreated; override to add data to it.
     */
    public Observable<ContextManager.ContextResult> wrapCallback(ContextManager.ContextResult result) {
        return Observable.just(result);
    }

    @Override
    public Observable<ContextManager.ContextResult> obtainViews(ContextManager.ContextResult viewsResult) {
        return wrapCallback(viewsResult);
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult<?> viewsResult) {
    }

    public boolean isPrefetchEnabled() {
        return false;
    }

    @Override
    public Integer[] getViewIds() {
        return null;
    }

    @Override
    public boolean isAsyncInit() {
        return false;
    }

    /**
     * The fragment has no host activity yet.
     */
    @Override
    public boolean hasNoIntent() {
        return getActivity() == null;
    }

    @Override
    public ActivityHost asContext() {
        return this;
    }

    // ---------- page ----------

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Called by the activity on back; true means the fragment took the event.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * A load of the page ended (override to hide its indicators).
     */
    public void onStopLoading() {
    }

    public void showLoading() {
        showProgress(R.string.loading);
    }

    public boolean isHostFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    // ---------- ActivityHost ----------

    @Override
    public Resources getResources2() {
        return getResources();
    }

    @Override
    public <T extends View> T findViewById2(View view, @IdRes int id) {
        return activityDelegate.findViewById2(view, id);
    }

    @Override
    public void showToast(@StringRes int id) {
        activityDelegate.showToast(id);
    }

    @Override
    public void showToast(CharSequence message) {
        activityDelegate.showToast(message);
    }

    @Override
    public void showProgress(@StringRes int message) {
        activityDelegate.showProgress(message);
    }

    @Override
    public void showProgress(CharSequence message) {
        activityDelegate.showProgress(message);
    }

    @Override
    public void dismissProgress() {
        activityDelegate.dismissProgress();
    }

    @Override
    public void startActivity3(Class<? extends Activity> cls) {
        activityDelegate.startActivity3(cls);
    }

    @Override
    public void startActivity2(Class<? extends Activity> cls, Bundle bundle) {
        activityDelegate.startActivity2(cls, bundle);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    @Override
    public String getPackageName() {
        return getActivity().getPackageName();
    }

    @Override
    public void finish() {
        activityDelegate.finish();
    }

    @Override
    public Observable getHostObservable() {
        return contextManager.getManagerObservable();
    }

    @Override
    public boolean isAlive() {
        return !destroyed;
    }
}

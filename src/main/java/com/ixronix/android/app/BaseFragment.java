/*
 * Base fragment that builds its view either synchronously from getLayoutRes or as an empty
 * container that is filled later, then binds views, sets up an optional toolbar and calls
 * onViewReady once. In the synchronous path rootView is the inflated layout, or the container
 * wrapping it. In the async or no-layout path onCreateView returns containerView, and
 * onContextCreated adds the first view from the ContextResult into it. onResume reports the
 * fragment to the PageEventListener when one is registered.
 */
package com.ixronix.android.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ixronix.android.helper.PageEventListener;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.util.ActivityUtil;

import rx.Observable;

public class BaseFragment<P extends nucleus.presenter.RxPresenter> extends com.ixronix.android.ui.fragment.BaseFragment<P> implements TitleProvider {

    protected Toolbar        toolbar;
    protected ToolbarManager toolbarHelper;

    private ViewGroup containerView;

    private boolean initialized;

    protected int getLayoutRes() {
        return 0;
    }

    protected void onViewReady() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept root, or the container that holds it, is returned when the view is re-created, so
        // the layout is inflated at most once per instance.
        if (rootView != null) {
            // In the async path the root sits inside containerView, so the container is the view
            // the fragment originally returned and must be returned again.
            if (containerView != null && rootView.getParent() == containerView) {
                return containerView;
            }
            return rootView;
        } else {
            ViewGroup viewContainer = createContainer();
            // Async init or no layout returns a placeholder: the subclass container if it supplies
            // one, otherwise a new FrameLayout.
            if (isAsyncInit() || getLayoutRes() == 0) {
                if (viewContainer != null) {
                    containerView = viewContainer;
                } else {
                    containerView = new FrameLayout(getActivity());
                }
                return containerView;
            } else {
                // Inflated without a parent. When createContainer supplies a wrapper, rootView is
                // reassigned to that wrapper, so later lookups through rootView search the wrapper
                // and its layout.
                rootView = (ViewGroup) inflater.inflate(getLayoutRes(), null);
                if (viewContainer != null) {
                    viewContainer.addView(rootView);
                    rootView = viewContainer;
                }
                return rootView;
            }
        }
    }

    protected ViewGroup createContainer() {
        return null;
    }

    // -1 means no toolbar helper is created
    protected int getToolbarRes() {
        return -1;
    }

    protected void initToolbar() {
        if (rootView != null) {
            int flags = getToolbarRes();
            // -1 is the sentinel for no toolbar manager.
            if (flags != -1) {
                toolbarHelper = new ToolbarManager(getActivity(), rootView);

                toolbarHelper.setFlags(flags);
                toolbar = toolbarHelper.getToolbar();
            }
        }
    }

    protected void setToolbarTitle(int title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    protected void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Observable<ContextManager.ContextResult> wrapCallback(ContextManager.ContextResult callback) {
        // The result is emitted synchronously as a one-item Observable, without any thread switch.
        return Observable.just(callback);
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        if (isAsyncInit()) {
            // Only the first view of the result is used; any others are ignored.
            if (result.getViews() != null && result.getViews().length > 0) {
                rootView = (ViewGroup) result.getViews()[0];
                if (rootView != null) {
                    if (containerView != null) {
                        containerView.addView(rootView);
                    }
                }
            }
        }

        // Binds against whatever rootView now holds, either the synchronously inflated root or the
        // view taken from the result.
        ButterKnife.bind(this, rootView);

        initToolbar();
        triggerOnContentReady();
    }

    private void triggerOnContentReady() {
        // The flag makes onViewReady run at most once per instance even if onContextCreated
        // repeats. It is skipped while rootView is still null.
        if (!initialized && rootView != null) {
            initialized = true;
            onViewReady();
        }
    }

    @Override
    public boolean isPrefetchEnabled() {
        return false;
    }

    @Override
    public Integer[] getViewIds() {
        // A set layout is reported as the single view id; otherwise the parent's ids are used.
        if (getLayoutRes() != 0) {
            return new Integer[]{getLayoutRes()};
        } else {
            return super.getViewIds();
        }
    }

    @Override
    public boolean isAsyncInit() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ActivityUtil.getService(PageEventListener.class) != null) {
            ActivityUtil.getService(PageEventListener.class).onFragmentResume(this);
        }
    }

}

/*
 * Base activity that adds layout inflation, view binding, an optional managed toolbar, page
 * lifecycle reporting and result forwarding on top of the framework base activity. After the
 * parent's onContextCreated, the content view is bound with ButterKnife, initViews2 looks up the
 * toolbar, and initToolbarHelper may then replace it with the manager's toolbar. Subclasses steer
 * this through getLayoutRes, getToolbarFlags and the hooks instead of the lifecycle methods.
 * Resume, pause and touch events go to a PageEventListener looked up on each call. Activity
 * results go to the sharing SDK and then to the single registered ActivityCallback.
 */
package com.ixronix.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixronix.android.helper.PageEventListener;
import com.ixronix.android.permission.PermissionManager;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.DebugLog;
import com.ixronix.base.R;
import com.umeng.socialize.UMShareAPI;

public abstract class BaseActivity<P extends RequestPresenter> extends com.ixronix.android.ui.base.BaseActivity<P> implements TitleProvider, BundleProvider {

    private static final String DATA_HELPER_KEY = "key_data_helper";

    protected Toolbar        toolbar;
    protected ToolbarManager toolbarHelper;

    protected ActivityCallback activityCallback;

    private boolean resumed;

    @Override
    protected boolean isSwipeEnabled() {
        // Swipe-back requested in the intent parameters wins outright. Otherwise bit 1 of the
        // toolbar flags decides; with the default flags of -1, (-1 & 1) is 1, so that branch is
        // taken even though no toolbar helper is created.
        if (intentParams != null && intentParams.swipeBack) {
            return true;
        } else {
            if ((getToolbarFlags() & 1) != 0) {
                return !isBottomAnimation();
            } else {
                return super.isSwipeEnabled();
            }
        }
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onContextCreated(savedInstanceState, contextResult);
        ToolbarManager.applyFullScreenLayout(this);
        if (contentView != null) {
            // The bind is timed from this start value so its cost appears in the debug log.
            long saveBegin = System.currentTimeMillis();
            ButterKnife.bind(this, contentView);
            DebugLog.elapsedTime("ButterKnife.bind(this, mContentView)", saveBegin);
            // Order matters: initViews2 first takes the toolbar from the layout, then
            // initToolbarHelper overwrites that field with the manager's toolbar when flags are
            // not -1.
            initViews2();
            initToolbarHelper();
        }
    }

    @Override
    protected void initContentView() {
        // Only a positive resource id is inflated; with the default 0 nothing is inflated or set
        // as content here.
        if (getLayoutRes() > 0) {
            contentView = (ViewGroup) getLayoutInflater().inflate(getLayoutRes(), null);
            setContentView(contentView);
        }
    }

    protected int getLayoutRes() {
        return 0;
    }

    /**
     * Every screen is laid out behind the status bar (onContextCreated); LoginActivity says so too.
     */
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Whether the activity offers an options menu.
     */
    protected boolean isOptionEnabled() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu appears only when the subclass opts in and the framework also agrees; with the
        // default false, no options menu is created.
        return isOptionEnabled() && super.onCreateOptionsMenu(menu);
    }

    public void showToolbar(boolean show) {
        if (toolbar != null) {
            // GONE rather than INVISIBLE, so the hidden toolbar also gives up its layout space.
            toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void initViews2() {
        if (contentView != null) {
            toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        }
    }

    // -1 means no toolbar helper is created
    protected int getToolbarFlags() {
        return -1;
    }

    protected void initToolbarHelper() {
        if (contentView != null) {
            int flags = getToolbarFlags();

            // -1 is the sentinel for no manager; any other value, including 0, creates one with
            // those flags.
            if (flags != -1) {
                toolbarHelper = new ToolbarManager(this, contentView);

                toolbarHelper.setFlags(flags);
                toolbar = toolbarHelper.getToolbar();
            }

        }
    }

    @Override
    public void setTitle(int titleId) {
        // Titles go to the custom toolbar instead of the window title, and are silently dropped
        // when there is no toolbar.
        if (toolbar != null) {
            toolbar.setTitle(titleId);
        }
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The listener is fetched from ActivityUtil on each call; a null result means nothing is
        // reported.
        if (getEventListener() != null) {
            getEventListener().onActivityResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (getEventListener() != null) {
            getEventListener().onActivityPause(this, this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getEventListener() != null) {
            // The listener sees every touch before normal dispatch and cannot change whether it is
            // consumed.
            getEventListener().onDispatchTouchEvent(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the sharing SDK first so its share and login flows complete, and only then
        // to the registered callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (activityCallback != null) {
            activityCallback.onResult2(requestCode, resultCode, data);
        }
    }

    public void obtainViews(ActivityCallback activityCallback) {
        // Registering a different callback releases the previous one first. Passing the same
        // instance again does not release it, and passing null releases the old one and clears the
        // field.
        if (this.activityCallback != null && this.activityCallback != activityCallback) {
            this.activityCallback.onReleased();
        }
        this.activityCallback = activityCallback;
    }

    public interface ActivityCallback {
        void onResult2(int requestCode, int resultCode, Intent data);

        void onReleased();
    }

    public Bundle getIntentExtras() {
        // Null when the launching intent carried no extras.
        return getIntent().getExtras();
    }

    public PageEventListener getEventListener() {
        return ActivityUtil.getService(PageEventListener.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager matches the request code to the callback it stored when the request
        // was made.
        PermissionManager.dispatchPermissionResult(requestCode, permissions, grantResults);
    }
}

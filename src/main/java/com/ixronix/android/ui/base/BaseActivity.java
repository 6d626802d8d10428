/*
 * Base activity that parses its start extras into an IntentBuilder, delegates toasts, progress and
 * navigation to an ActivityHelper, and drives content setup through a ContextManager. onCreate
 * either lets the manager inflate views on a background thread and later call onContextCreated on
 * the main thread, or calls onContextCreated at once with an empty result and marks the manager
 * complete. Either way, getHostObservable emits this activity once content is set. Enter and exit
 * transitions, optional swipe-back, paused and destroyed flags, and back handling that asks
 * fragments first complete the shared behaviour.
 */
package com.ixronix.android.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.ActivityHelper;
import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.app.BundleProvider;
import com.ixronix.android.app.FragmentHost;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.app.ToolbarManager;
import com.ixronix.android.helper.ViewUtil;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.android.ui.fragment.BaseFragment;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;
import com.ixronix.res.R;
import com.ixronix.widget.swipeback.SwipeBackLayout;

import rx.Observable;

import java.util.List;

public class BaseActivity<P extends RequestPresenter> extends nucleus.view.NucleusAppCompatActivity<P> implements ActivityHost, BundleProvider, FragmentHost, ContextManager.ContextOwner, SwipeBackLayout.SwipeBackHost {
    public long createTime = System.currentTimeMillis();
    protected IntentBuilder                 intentParams;
    protected boolean                       paused;
    protected boolean                       destroyed;
    protected ActivityHelper                activityDelegate;
    protected com.ixronix.widget.swipeback.SwipeBackActivityHelper swipeBackHelper;
    protected boolean                                   gestureEnabled  = true;
    /**
     * Built as a field initializer, so the ContextManager constructor calls isAsyncInit() before
     * onCreate and before any subclass field is initialized; an override of isAsyncInit must not
     * depend on subclass fields, and async inflation starts already at construction.
     */
    protected ContextManager                            contextManager  = new ContextManager(this);
    protected ViewGroup                                 contentView;
    protected String                                    className;

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * 是否打开手势左滑
     */
    protected boolean isSwipeEnabled() {
        return false;
    }

    /**
     * 解析intent
     */
    protected void parseIntent(Intent intent) {
        // Also runs from onNewIntent, so intentParams and toBundle() follow the most recently
        // delivered intent.
        intentParams = IntentBuilder.fromBundle(intent.getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent parsing comes first so every later step, including subclass hooks, can read
        // intentParams; the enter transition is overridden before super.onCreate.
        parseIntent(getIntent());
        activityDelegate = new ActivityHelper(this, this);
        AppContext.init(this);
        ActivityUtil.register(this);
        applyEnterTransition();
        super.onCreate(savedInstanceState);
        ToolbarManager.applyFullScreenLayout(this);

        // Async path: views and data arrive through the manager and onContextCreated runs later on
        // the main thread. Sync path: onContextCreated runs now with an empty ContextResult, which
        // falls through to initContentView, and complete() then emits this activity to
        // getHostObservable subscribers.
        if (isAsyncInit()) {
            contextManager.create(savedInstanceState);
        } else {
            onContextCreated(savedInstanceState, new ContextManager.ContextResult());
            contextManager.complete();
        }
        className = getClass().getName();
        // Swipe-back is set up last; a gestureEnabled value set before this point is applied here,
        // and later changes go through setGestureEnabled.
        initSwipeBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // swipeBackHelper stays null when isSwipeEnabled() returns false.
        if (swipeBackHelper != null) swipeBackHelper.onPostCreate();
    }

    @Override
    protected void onDestroy() {
        // The destroyed flag and contextManager.destroy() come first so a background result
        // arriving now is dropped instead of reaching onContextCreated.
        destroyed = true;
        contextManager.destroy();
        ActivityUtil.unregister(this);
        super.onDestroy();
        if (activityDelegate != null)
            activityDelegate.release();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition applies to the transition that finish() starts, so it runs
        // after super.finish().
        applyExitTransition();
    }

    public void finishDelayed() {
        // Closes the activity 500 ms later through ActivityUtil's delayed post.
        ActivityUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * 是否打开手势左滑,覆盖isSwipeEnabled
     */
    protected void initSwipeBack() {
        if (isSwipeEnabled()) {
            swipeBackHelper = new com.ixronix.widget.swipeback.SwipeBackActivityHelper(this);
            swipeBackHelper.onActivityCreate();
            swipeBackHelper.getSwipeBackLayout().setEnableGesture(gestureEnabled);
        }
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
        if (swipeBackHelper != null) {
            swipeBackHelper.getSwipeBackLayout().setEnableGesture(gestureEnabled);
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * 底部出现的Activity
     */
    protected boolean isBottomAnimation() {
        return false;
    }

    /**
     * 覆盖默认的activity切换动画
     */
    protected void applyEnterTransition() {
        // The new activity slides in from the bottom or from the right; the 0 gives the outgoing
        // activity no animation.
        overridePendingTransition(isBottomAnimation() ? R.anim.activity_bottom_in : R.anim.activity_right_in, 0);
    }

    /**
     * 覆盖默认的activity切换动画
     */
    protected void applyExitTransition() {
        overridePendingTransition(0, isBottomAnimation() ? R.anim.activity_bottom_out : R.anim.activity_right_out);
    }

    /**
     * The extras this activity was started with, as IntentBuilder writes them.
     */
    @Override
    public Bundle toBundle() {
        // intentParams is first set in onCreate, so this is only valid after onCreate has parsed
        // the intent.
        return intentParams.toBundle();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Resources getResources2() {
        return getResources();
    }

    @Override
    public <_VIEW extends View> _VIEW findViewById2(View view, @IdRes int id) {
        return activityDelegate.findViewById2(view, id);
    }

    @Override
    public void showToast(@StringRes int resId) {
        activityDelegate.showToast(resId);
    }

    @Override
    public void showToast(CharSequence text) {
        activityDelegate.showToast(text);
    }

    @Override
    public void showProgress(@StringRes int resId) {
        activityDelegate.showProgress(resId);
    }

    @Override
    public void showProgress(CharSequence text) {
        activityDelegate.showProgress(text);
    }

    public void setProgressVisible(boolean visibility) {
        activityDelegate.setCancelable(visibility);
    }

    @Override
    public void dismissProgress() {
        activityDelegate.dismissProgress();
    }

    @Override
    public void startActivity3(Class<? extends Activity> targetClass) {
        activityDelegate.startActivity3(targetClass);
    }

    @Override
    public void startActivity2(Class<? extends Activity> targetClass, Bundle extras) {
        activityDelegate.startActivity2(targetClass, extras);
    }

    @Override
    public boolean isAdded() {
        return false;
    }

    @Override
    public void onBackPressed() {
        try {
            // Fragments get the first chance: the first BaseFragment whose onBackPressed returns
            // true consumes the event. Any exception while walking the fragments or in the default
            // handling falls back to finish().
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    if (((BaseFragment) fragment).onBackPressed()) {
                        return;
                    }
                }
            }
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isAlive() {
        return !destroyed;
    }

    @Override
    public Observable<ContextManager.ContextResult> obtainViews(ContextManager.ContextResult viewsResult) {
        // The default adds no data, so the inflated views pass through unchanged to
        // onContextCreated.
        return Observable.just(viewsResult);
    }

    @Override
    public Integer[] getViewIds() {
        // null means nothing is inflated in the background; ContextManager then emits a result
        // with no views.
        return null;
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult<?> viewsResult) {
        // The first inflated view, when present, becomes the content view; otherwise
        // initContentView sets up content, and contentView keeps whatever a subclass assigned
        // there, possibly null, when it is attached.
        if (viewsResult != null && viewsResult.getViews() != null && viewsResult.getViews().length > 0 && viewsResult.getViews()[0] != null) {
            contentView = (ViewGroup) viewsResult.getViews()[0];
            setContentView(contentView);
        } else {
            initContentView();
        }
        ViewUtil.attach(contentView);
    }

    protected void initContentView() {

    }

    /**
     * 是否intent准备好了,
     * Activity为例,{@link Activity#getIntent()} ()}
     */
    @Override
    public boolean hasNoIntent() {
        // ContextManager's background task polls this every 16 ms before calling obtainViews.
        return getIntent() == null;
    }

    /**
     * 是否异步onCreate
     */
    @Override
    public boolean isAsyncInit() {
        return false;
    }

    @Override
    public ActivityHost asContext() {
        return this;
    }

    @Override
    public Observable getHostObservable() {
        // Emits this activity once content setup completes, and completes on destroy; the
        // manager's BehaviorSubject replays the activity to subscribers that arrive after setup.
        return contextManager.getManagerObservable();
    }
}

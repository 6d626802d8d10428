package com.ixronix.android.helper;

import android.app.Activity;
import android.view.MotionEvent;

import com.ixronix.android.app.TitleProvider;
import com.ixronix.android.ui.fragment.BaseFragment;

/**
 * Receives touch events and the resuming and pausing of activities and fragments, and may hear of
 * their creation and destruction.
 */
public abstract class PageEventListener {

    public abstract void onDispatchTouchEvent(Activity activity,MotionEvent ev);

    public abstract void onActivityResume(Activity activity, TitleProvider titleProvider);

    public abstract void onActivityPause(Activity activity, TitleProvider titleProvider);

    public abstract void onFragmentResume(BaseFragment fragment);

    public abstract void onFragmentPause(BaseFragment fragment);

    public void onActivityCreated(Activity activity,TitleProvider titleProvider) {
    }

    public void onFragmentCreated(BaseFragment fragment) {
    }

    public void onActivityDestroyed(Activity activity, TitleProvider titleProvider) {
    }

    public void onFragmentDestroyed(BaseFragment fragment) {
    }
}

package com.ixronix.android.helper;

import android.app.Activity;
import android.view.MotionEvent;

import com.ixronix.android.app.TitleProvider;
import com.ixronix.android.ui.fragment.BaseFragment;

/**
 * Receives touch events and the creation and destruction of both activities and fragments.
 */
public abstract class PageEventListener {

    public abstract void onTouch(Activity activity,MotionEvent ev);

    public abstract void onActivityCreated(Activity activity,TitleProvider titleProvider);

    public abstract void onFragmentCreated(BaseFragment fragment);

    public abstract void onActivityDestroyed(Activity activity, TitleProvider titleProvider);

    public abstract void onFragmentDestroyed(BaseFragment fragment);
}

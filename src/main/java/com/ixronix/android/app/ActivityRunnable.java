/*
 * Wraps a FragmentContainerActivity as a Runnable whose run calls attachFragment, so the attach
 * can go wherever a Runnable is accepted.
 */
package com.ixronix.android.app;

final class ActivityRunnable implements Runnable{

    private final FragmentContainerActivity activity;


    private ActivityRunnable(FragmentContainerActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(FragmentContainerActivity activity) {
        return new ActivityRunnable(activity);
    }


    @Override
    public void run() {
        this.activity.attachFragment();
    }
}

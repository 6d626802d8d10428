package com.ixronix.astrology.ui.home;

/**
 * Wraps MainActivity.logout in a Runnable so the call can be posted or delayed.
 */
final class MainActivityRunnable implements Runnable {
    private final MainActivity activity;

    private MainActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new MainActivityRunnable(activity);
    }

    @Override
    public void run() {
        activity.logout();
    }
}

/*
 * Adapts a ConstellationActivity to a Runnable whose run starts that activity's animations. The
 * constructor is private, so instances come from the static factory.
 */
package com.ixronix.astrology.ui.home;

final class ConstellationRunnable implements Runnable {
    private final ConstellationActivity activity;

    private ConstellationRunnable(ConstellationActivity constellationActivity) {
        this.activity = constellationActivity;
    }

    public static Runnable create(ConstellationActivity constellationActivity) {
        return new ConstellationRunnable(constellationActivity);
    }

    private static Runnable newInstance(ConstellationActivity constellationActivity) {
        return new ConstellationRunnable(constellationActivity);
    }

    @Override
    public void run() {
        this.activity.startAnimations();
    }
}

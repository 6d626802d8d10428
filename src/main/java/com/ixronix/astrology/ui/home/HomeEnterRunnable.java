/*
 * Runnable that only calls the fragment's startEnterAnimation; HomeFragment posts it to its
 * RecyclerView from showPagedData, so the animation runs on a later main-thread pass instead of
 * inside that call.
 */
package com.ixronix.astrology.ui.home;

final class HomeEnterRunnable implements Runnable {
    private final HomeFragment host;

    private HomeEnterRunnable(HomeFragment host) {
        this.host = host;
    }

    public static Runnable create(HomeFragment host) {
        return new HomeEnterRunnable(host);
    }

    @Override
    public void run() {
        host.startEnterAnimation();
    }
}

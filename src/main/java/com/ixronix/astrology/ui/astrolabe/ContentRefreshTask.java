/*
 * Runnable that calls refreshContent on the AstrolabeInfoView it holds. scheduleRefresh obtains
 * one through create and posts it.
 */
package com.ixronix.astrology.ui.astrolabe;

final class ContentRefreshTask implements Runnable {
    private final AstrolabeInfoView view;

    private ContentRefreshTask(AstrolabeInfoView view) {
        this.view = view;
    }

    public static Runnable create(AstrolabeInfoView view) {
        return new ContentRefreshTask(view);
    }

    private static Runnable createHelper(AstrolabeInfoView view) {
        return new ContentRefreshTask(view);
    }

    @Override
    public void run() {
        view.refreshContent();
    }
}

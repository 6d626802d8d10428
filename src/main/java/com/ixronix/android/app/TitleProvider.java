package com.ixronix.android.app;

/**
 * A single-method interface, so an anonymous class can implement it.
 */
public interface TitleProvider {
    /**
     * Named apart from Activity.getTitle(), which returns a CharSequence and is final.
     */
    String getPageName();
}

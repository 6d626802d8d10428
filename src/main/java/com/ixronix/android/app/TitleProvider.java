package com.ixronix.android.app;

/**
 * A single-method interface, so an anonymous class can implement it.
 */
public interface TitleProvider {
    String getTitle();
}
